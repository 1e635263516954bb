/*
 * Lists photo filters from a supplied FilterType list, each with a thumbnail read through
 * FilterResourceHelper and the filter's short name. The selected position decides which row shows
 * the selection marker and the focus label. A click on a different row moves the selection,
 * redraws only the old and new rows and then reports the filter, its name and position to the
 * optional listener; a click on the row already selected does nothing. setSelected changes the
 * selection and redraws all rows without calling the listener.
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
import com.zenvovan.icameraplus.omoshiroilib.debug.removeit.GlobalConfig;
import com.zenvovan.icameraplus.omoshiroilib.filter.helper.FilterResourceHelper;
import com.zenvovan.icameraplus.omoshiroilib.filter.helper.FilterType;

import java.util.List;

public class FilterPhotoEditAdapter extends RecyclerView.Adapter<FilterPhotoEditAdapter.FilterHolder> {
    private int selected = 0;
    private int height = 0;
    private OnFilterChangeListener onFilterChangeListener;
    private Context context;

    public void setHeight(int height) {
        this.height = height;
        notifyDataSetChanged();
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(FilterType filterType, String name, int position);
    }

    private List<FilterType> filterTypeList;

    public FilterPhotoEditAdapter(Context context, List<FilterType> filterTypeList) {
        this.filterTypeList = filterTypeList;
        this.context = context;
    }

    /**
     * Gives position 1 the view type -1 and every other row the default; onCreateViewHolder
     * ignores the type and inflates the same layout, so the effect is that row 1's holders are
     * recycled apart from the others.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 1)
            return -1;
        return super.getItemViewType(position);
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        FilterHolder viewHolder = new FilterHolder(view);
        // The child views are looked up once here when the holder is created, and reused on every
        // later bind of that holder.
        viewHolder.imgThumb = view.findViewById(R.id.imgThumb);
        viewHolder.imgSeltected = view.findViewById(R.id.imgSeltected);
        viewHolder.tvFilterName = view.findViewById(R.id.tvFilterName);
        viewHolder.tvFilterName_focus = view.findViewById(R.id.tvFilterName_focus);
        viewHolder.params = view.getLayoutParams();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, final int position) {
        final FilterType filterType = filterTypeList.get(position);
        holder.imgThumb.setImageBitmap(FilterResourceHelper.getFilterThumbFromFile(context, filterType));
        holder.tvFilterName.setText(FilterResourceHelper.getSimpleName(filterType));

        if (position == selected) {
            holder.imgSeltected.setVisibility(View.VISIBLE);
            holder.tvFilterName.setVisibility(View.GONE);
            holder.tvFilterName_focus.setVisibility(View.VISIBLE);
            holder.tvFilterName_focus.setText(FilterResourceHelper.getSimpleName(filterType));
        } else{
            holder.tvFilterName_focus.setVisibility(View.GONE);
            holder.imgSeltected.setVisibility(View.GONE);
            holder.tvFilterName.setVisibility(View.VISIBLE);
            // The color is read through GlobalConfig.context rather than this adapter's context,
            // so that static context must be set before any row is bound.
            holder.tvFilterName.setTextColor(GlobalConfig.context.getResources().getColor(R.color.white));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring a click on the selected row keeps the listener from hearing of a change
                // that did not happen.
                if (selected != position) {
                    int lastSeleted = selected;
                    selected = position;
                    // Example: with row 2 selected and row 5 clicked, only rows 2 and 5 are
                    // rebound, clearing the marker on 2 and drawing it on 5.
                    notifyItemChanged(lastSeleted);
                    notifyItemChanged(position);
                    if (onFilterChangeListener != null) {
                        onFilterChangeListener.onFilterChanged(filterTypeList.get(position),
                                FilterResourceHelper.getSimpleName(filterTypeList.get(position)),
                                position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return filterTypeList == null ? 0 : filterTypeList.size();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }
    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
    class FilterHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        ImageView imgSeltected;
        TextView tvFilterName, tvFilterName_focus;
        ViewGroup.LayoutParams params;

        public FilterHolder(View itemView) {
            super(itemView);
        }
    }
}
