/*
 * Lists border thumbnails from the assets border/icon folder and marks the chosen one by insetting
 * its image. The selected index is shared by binding, clicks and setSelected; a click stores the
 * position, redraws every row and then tells the listener which position was picked.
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

public class EditPhotoBorderAdapter extends RecyclerView.Adapter<EditPhotoBorderAdapter.ViewHolder> {
    public interface onItemClickListener{
        void onItemClickListener(int position);
    }
    private Context context;
    private onItemClickListener listener;
    private ArrayList<String> borders;
    /**
     * Index of the chosen border; the first entry never gets the highlight, so while selected is 0
     * every row draws without padding.
     */
    private int selected = 0;

    public EditPhotoBorderAdapter(Context context, onItemClickListener listener, ArrayList<String> borders) {
        this.context = context;
        this.listener = listener;
        this.borders = borders;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_edit_photo_border,parent,false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String path = borders.get(position);
        Glide.with(context).load(Uri.parse("file:///android_asset/border/icon/" + path))
                .into(holder.itemBoder);

        // A selected row gets 15 raw pixels of padding on each side, shrinking the image inside
        // its view; every other row is reset to zero because a recycled view keeps the padding
        // from its previous bind.
        if (selected == position && selected != 0){
            holder.itemBoder.setPadding(15,15,15,15);
        }else holder.itemBoder.setPadding(0,0,0,0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is the value captured at bind time through the final parameter, so it
                // matches the row as it was last bound.
                selected = position;
                notifyDataSetChanged();
                listener.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return borders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView itemBoder;
        public ViewHolder(View itemView) {
            super(itemView);
            itemBoder = itemView.findViewById(R.id.itemBorder);
        }
    }
}
