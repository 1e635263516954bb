/*
 * Shows the seven photo-adjust tools as a row of equal-width icons and tracks which one is chosen.
 * A tap stores the tapped position in selected, rebinds every row so only that position shows its
 * highlighted icon, and then passes the position to the OnAdjustAdapterListener given to the
 * constructor.
 */
package com.zenvovan.icameraplus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvovan.icameraplus.R;

public class PhotoEditAdjustAdapter extends RecyclerView.Adapter<PhotoEditAdjustAdapter.ViewHolder> {

    /**
     * Each index here is the adapter position handed to the listener, which is the adjust mode
     * (0 brightness to 6 highlight, sharpen at 4). adjustSelected must list the
     * same tools in the same order and length, because onBindViewHolder indexes both arrays by
     * position.
     */
    private int[] adjust = {R.drawable.ic_brightness, R.drawable.ic_contrast, R.drawable.ic_exposure, R.drawable.ic_saturation,
            R.drawable.ic_sharpen, R.drawable.ic_temperature, R.drawable.ic_highlight};

    private int[] adjustSelected = {R.drawable.ic_brightness_select, R.drawable.ic_contrast_select, R.drawable.ic_exposure_select,
            R.drawable.ic_saturation_select, R.drawable.ic_sharpen_select, R.drawable.ic_temperature_select, R.drawable.ic_highlight_select};

    private Context context;
    private OnAdjustAdapterListener onAdjustAdapterListener;
    /**
     * Index of the highlighted tool; it starts at 0, so brightness shows as chosen before any tap.
     */
    private int selected = 0;

    public PhotoEditAdjustAdapter(Context context, OnAdjustAdapterListener onAdjustAdapterListener) {
        this.context = context;
        this.onAdjustAdapterListener = onAdjustAdapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the root view layout params, which the
        // ViewHolder keeps and onBindViewHolder resizes.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_edit_photo_adjust, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The items share the screen width, e.g. 1050 px wide gives 150 px for each of seven.
        holder.params.width = context.getResources().getDisplayMetrics().widthPixels / adjust.length;
        if (selected == position) {
            holder.itemAdjust.setImageResource(adjustSelected[position]);
        } else {
            holder.itemAdjust.setImageResource(adjust[position]);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected must be updated before notifyDataSetChanged, because the rebind
                // compares it to each position; this is how the old choice returns to its plain
                // icon.
                selected = position;
                notifyDataSetChanged();
                // The listener runs after the highlight changes and receives the tool index, 0 to
                // 6.
                onAdjustAdapterListener.onAdjustSelect(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return adjust.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemAdjust;
        ViewGroup.LayoutParams params;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemAdjust = itemView.findViewById(R.id.itemAdjust);
            this.params = itemView.getLayoutParams();
        }
    }

    public interface OnAdjustAdapterListener {
        void onAdjustSelect(int position);
    }

}
