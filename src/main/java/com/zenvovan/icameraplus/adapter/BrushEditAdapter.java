/*
 * Shows a list of brush icons loaded from the app's assets and highlights one chosen entry. Each
 * string in listBrush is a file name appended to the assets draw/icon folder and loaded with
 * Glide. The select index is the state the methods share: onBindViewHolder reads it to pick the
 * selected or unselected background, and a click writes it, redraws every row and then reports the
 * position to the listener.
 */
package com.zenvovan.icameraplus.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvovan.icameraplus.R;

import java.util.ArrayList;

public class BrushEditAdapter extends RecyclerView.Adapter<BrushEditAdapter.ViewHolder> {

    public interface onItemBrushClickListener{
         void onItemBrushClickListener(int position);
    }

    private Context context;
    private onItemBrushClickListener listener;
    private ArrayList<String> listBrush;
    /**
     * Position of the highlighted brush, starting at the first entry; it is not checked against
     * the list size, so a value outside the list highlights no row.
     */
    private int select = 0;

    public BrushEditAdapter(Context context, onItemBrushClickListener listener, ArrayList<String> listBrush) {
        this.context = context;
        this.listener = listener;
        this.listBrush = listBrush;
    }

    /**
     * Lets the host move the highlight without a click, for example to restore an earlier choice;
     * the listener is not called on this path.
     */
    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_edit_photo_brush,parent,false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String path = listBrush.get(position);
        Glide.with(context).load(Uri.parse("file:///android_asset/draw/icon/" + path)).into(holder.itemBrush);
        if (select == position){
            holder.itemBrush.setBackgroundResource(R.drawable.bg_item_brush_select);
        }else {
            holder.itemBrush.setBackgroundResource(R.drawable.bg_item_brush_un_select);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole list is refreshed rather than two rows, so the old highlight is
                // cleared without tracking its position; the listener hears about the click only
                // after the redraw is requested.
                select = position;
                notifyDataSetChanged();
                listener.onItemBrushClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBrush.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView itemBrush;
        public ViewHolder(View itemView) {
            super(itemView);
            itemBrush = itemView.findViewById(R.id.itemBrush);
        }
    }
}
