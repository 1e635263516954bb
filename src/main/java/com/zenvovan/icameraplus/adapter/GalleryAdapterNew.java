/*
 * Shows gallery images in two sizes, picked per item by its isRight flag. Both heights are
 * computed once from the screen width in the constructor: two thirds of it for left items and one
 * third for right items. Binding writes margins and height into the image's RelativeLayout
 * parameters, loads the item's path with Glide and sets a click that passes the position and path
 * to the listener. setGalleries replaces the whole list and redraws.
 */
package com.zenvovan.icameraplus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.entity.ItemAppGallery;
import com.zenvovan.icameraplus.utils.MethodUtils;

import java.util.ArrayList;

public class GalleryAdapterNew extends RecyclerView.Adapter<GalleryAdapterNew.ViewHolder>{
    public interface onItemClickListener{
        void onItemClickListener(int position, String path);
    }

    private Context context;
    private onItemClickListener listener;
    private ArrayList<ItemAppGallery> galleries;
    private int heightLeft, heightRight;

    public GalleryAdapterNew(Context context, onItemClickListener listener, ArrayList<ItemAppGallery> galleries) {
        this.context = context;
        this.listener = listener;
        this.galleries = galleries;
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 pixel wide screen gives heightLeft 720 and heightRight 360; integer
        // division drops the remainder, so 1000 gives 666 and 333.
        heightLeft = (w * 2)/3;
        heightRight = w / 3;
    }

    public void setGalleries(ArrayList<ItemAppGallery> galleries){
        this.galleries = galleries;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_new_gallery,parent,false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ItemAppGallery itemAppGallery = galleries.get(position);
        // A flag of 0 takes the left layout, with a 20 dp left margin, no right margin and the
        // tall height; any other value gets 20 dp on both sides and the short height. Both
        // branches set every margin because holders are recycled and would keep the other layout's
        // values.
        if (itemAppGallery.getIsRight() == 0){
            holder.paramsItem.topMargin = MethodUtils.pxFromDp(context,10.0F);
            holder.paramsItem.bottomMargin = MethodUtils.pxFromDp(context,10.0F);
            holder.paramsItem.leftMargin = MethodUtils.pxFromDp(context,20.0F);
            holder.paramsItem.rightMargin = 0;
            holder.paramsItem.height = heightLeft;
            // The parameters object is changed in place, so requestLayout is needed for the new
            // size and margins to be applied.
            holder.itemGallery.requestLayout();
        }else {
            holder.paramsItem.topMargin = MethodUtils.pxFromDp(context,10.0F);
            holder.paramsItem.bottomMargin = MethodUtils.pxFromDp(context,10.0F);
            holder.paramsItem.leftMargin = MethodUtils.pxFromDp(context,20.0F);
            holder.paramsItem.rightMargin = MethodUtils.pxFromDp(context,20.0F);
            holder.paramsItem.height = heightRight;
            holder.itemGallery.requestLayout();
        }

        final String path = itemAppGallery.getPath();
        Glide.with(context).load(path).into(holder.itemGallery);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListener(position,path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemGallery;
        RelativeLayout.LayoutParams paramsItem;
        public ViewHolder(View itemView) {
            super(itemView);
            itemGallery = itemView.findViewById(R.id.itemGallery);
            // The cast holds only while the layout places itemGallery inside a RelativeLayout;
            // this same object is kept and edited on every bind.
            paramsItem = (RelativeLayout.LayoutParams) itemGallery.getLayoutParams();

        }
    }
}
