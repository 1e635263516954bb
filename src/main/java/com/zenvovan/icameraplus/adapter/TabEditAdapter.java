/*
 * Shows six edit tabs, each an icon above a title, sized to split the screen width, and reports
 * the tapped position to the OnTabEditAdapterListener. It keeps no selection state; the listener
 * decides what each position opens.
 */
package com.zenvovan.icameraplus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovan.icameraplus.R;

public class TabEditAdapter extends RecyclerView.Adapter<TabEditAdapter.ViewHolder> {
    /**
     * Icons and titleEdit are matched by index, so both arrays need the same order and length;
     * iconEdit alone sets the item count.
     */
    private int[] iconEdit = {
            R.drawable.ic_whitenning
            , R.drawable.ic_smothing
            , R.drawable.ic_filter_edit
            , R.drawable.ic_brush
            , R.drawable.ic_frame
            , R.drawable.ic_adjust
    };

    private String[] titleEdit = {"White", "Smooth", "Filter", "Brush", "Frame", "Adjust"};

    private Context context;

    private OnTabEditAdapterListener listener;

    public TabEditAdapter(Context context, OnTabEditAdapterListener listener) {

        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_edit_tap, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The divisor is the literal 6, matching the six tabs: a 1080 px wide screen gives 180 px
        // each. Adding a tab without changing it makes the row wider than the screen.
        holder.params.width = context.getResources().getDisplayMetrics().widthPixels / 6;
        // Requesting layout makes a recycled view apply the changed width.
        holder.itemView.requestLayout();
        holder.imgIconEdit.setImageResource(iconEdit[position]);
        holder.tvTitleEdit.setText(titleEdit[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bind-time position, 0 for White through 5 for Adjust.
                listener.onTabClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconEdit.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup.LayoutParams params;
        ImageView imgIconEdit;
        TextView tvTitleEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIconEdit = itemView.findViewById(R.id.imgIconEdit);
            tvTitleEdit = itemView.findViewById(R.id.tvTitleEdit);
            params = itemView.getLayoutParams();
        }
    }

    public interface OnTabEditAdapterListener {
        void onTabClick(int position);
    }
}
