/*
 * Lists the filters in FilterTypeHelperCusttom.types, each with a preview made by running that
 * filter over one source bitmap. A single GPUImage instance, created in the constructor, is reused
 * for every bind: it drops the previous image, takes the bitmap, applies the row's filter and
 * returns the filtered result. The selected index decides whether a row shows the plain name or
 * the focus name with the selection marker; a click updates it, redraws all rows and passes the
 * position and filter type to the listener.
 */
package com.zenvovan.icameraplus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.tmodel.FilterTypeHelperCusttom;
import com.zenvovan.icameraplus.view.textview.TextViewApp;
import com.seu.magicfilter.filter.base.GPUImage;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;

public class FilterEditAdapter extends RecyclerView.Adapter<FilterEditAdapter.ViewHolder> {
    public interface OnFilterEditAdapterListener{
        void onFilterSelect(int position, MagicFilterType filter);
    }

    private Context context;
    private OnFilterEditAdapterListener listener;
    private int selected = 0;
    private Bitmap bitmap;
    /**
     * Shared by all rows, so each bind runs its own deleteImage, setImage, setFilter and
     * getBitmapWithFilterApplied sequence on it in that order.
     */
    private GPUImage gpuImage;

    public FilterEditAdapter(Context context, Bitmap bitmap, OnFilterEditAdapterListener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;
        gpuImage = new GPUImage(context);
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_filter_edit_new,parent,false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvFilterName.setText(FilterTypeHelperCusttom.FilterType2Name(FilterTypeHelperCusttom.types[position]));
        // Resets the shared instance before loading this row's source, so the filter set below is
        // applied to the same bitmap on every row.
        gpuImage.deleteImage();
        gpuImage.setImage(bitmap);
        gpuImage.setFilter(MagicFilterFactory.initFilters(FilterTypeHelperCusttom.types[position], context));
        // The preview is rendered on every bind, so scrolling a row back into view renders it
        // again instead of reusing an earlier bitmap.
        Bitmap bm = gpuImage.getBitmapWithFilterApplied();
        holder.imgThumb.setImageBitmap(bm);
        holder.imgSeltected.setVisibility(View.GONE);
        // Row 0 still has a preview rendered above, but it is replaced here by the none drawable,
        // so that row shows the same icon whatever the bitmap is.
        if (position == 0){
            holder.imgThumb.setImageResource(R.drawable.none);
        }
        if (selected == position) {
            holder.imgSeltected.setVisibility(View.VISIBLE);
            holder.tvFilterName.setVisibility(View.GONE);
            holder.tvFilterNameFocus.setVisibility(View.VISIBLE);
            holder.tvFilterNameFocus.setText(FilterTypeHelperCusttom.FilterType2Name(FilterTypeHelperCusttom.types[position]));
        } else{
            holder.tvFilterName.setVisibility(View.VISIBLE);
            holder.tvFilterNameFocus.setVisibility(View.GONE);
            holder.imgSeltected.setVisibility(View.GONE);
            // Only the plain name needs its color reset; the selected look is carried by the
            // separate focus view.
            holder.tvFilterName.setTextColor(Color.WHITE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = position;
                notifyDataSetChanged();
                listener.onFilterSelect(position, FilterTypeHelperCusttom.types[position]);
            }
        });

    }

    @Override
    public int getItemCount() {
        return FilterTypeHelperCusttom.types.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgThumb,imgSeltected;
        TextView tvFilterName;
        TextViewApp tvFilterNameFocus;
        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            imgSeltected = itemView.findViewById(R.id.imgSeltected);
            tvFilterName = itemView.findViewById(R.id.tvFilterName);
            tvFilterNameFocus = itemView.findViewById(R.id.tvFilterName_focus);
        }
    }
}
