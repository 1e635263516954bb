/*
 * Shows face stickers from a Realm query result, each with a thumbnail, a download badge, a
 * selected marker and a progress bar. Downloaded stickers load their thumbnail from
 * thumb/image.png inside their local folder, the others from the remote thumbnail link, and only
 * the latter show the badge. Selection is tracked by sticker id and the download in progress by
 * list position, both set from outside through setSelected and setDownloading, each of which
 * redraws every row. A click only reports the sticker and its position to the listener and changes
 * neither marker, so the host calls the setters.
 */
package com.zenvovan.icameraplus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.entity.DataApp;
import com.zenvovan.icameraplus.omoshiroilib.ui.view.SquareImageView;

import io.realm.RealmResults;

public class FaceStickerAdapter extends RecyclerView.Adapter<FaceStickerAdapter.Holder> {

    public interface OnFaceStickerClickListener{
        void onClickFaceSticker(DataApp dataApp, int position);
    }

    private Context context;
    private RealmResults<DataApp> listFaceSticker;
    /**
     * Holds a sticker id compared with getId, not a position, so the marker stays with the sticker
     * even if the result set is reordered.
     */
    private long selected = 0;
    private OnFaceStickerClickListener listener;
    /**
     * List position whose progress bar is visible; -1 matches no row, which means no download is
     * shown.
     */
    private int downloading = -1;

    public FaceStickerAdapter(Context context, RealmResults<DataApp> listFaceSticker, OnFaceStickerClickListener listener) {
        this.context = context;
        this.listFaceSticker = listFaceSticker;
        this.listener = listener;
    }

    /**
     * Replaces the whole result set and redraws; selected and downloading keep their values, so
     * downloading still points at the same position in the new list.
     */
    public void setListFaceSticker(RealmResults<DataApp> listFaceSticker) {
        this.listFaceSticker = listFaceSticker;
        notifyDataSetChanged();
    }

    public void setSelected(long selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setDownloading(int downloading) {
        this.downloading = downloading;
        notifyDataSetChanged();
    }

    @Override
    public FaceStickerAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.item_face_sticker_new, parent, false);
        return new FaceStickerAdapter.Holder(rootView);
    }

    @Override
    public void onBindViewHolder(FaceStickerAdapter.Holder holder, final int position) {
        final DataApp dataApp = listFaceSticker.get(position);
        if (dataApp.isDownload()){
            holder.imgDownload.setVisibility(View.GONE);
            Log.d("ooooo", "onBindViewHolder: " + dataApp.getPathFolder() + "/image.png");
            Glide.with(context).load(dataApp.getPathFolder() + "/thumb/image.png")
                    .apply(new RequestOptions().placeholder(R.drawable.ic_image).centerInside())
                    .into(holder.itemFaceSticker);
        }else {
            holder.imgDownload.setVisibility(View.VISIBLE);
            Glide.with(context).load(dataApp.getLinhThumb())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_image))
                    .into(holder.itemFaceSticker);
        }
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // another row's marker or progress bar.
        if (dataApp.getId() == selected){
            holder.imgSelected.setVisibility(View.VISIBLE);
        }else holder.imgSelected.setVisibility(View.GONE);

        if (downloading == position){
            holder.progressBar.setVisibility(View.VISIBLE);
        }else holder.progressBar.setVisibility(View.GONE);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickFaceSticker(dataApp, position);
            }
        });
    }

    /**
     * Scans the rows in order for the id stored in selected and returns the first matching index,
     * or -1 when no row has that id.
     */
    public int positionSeleted(){
        for (int i = 0; i < listFaceSticker.size(); i++) {
            if (listFaceSticker.get(i).getId() == selected){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return listFaceSticker.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        SquareImageView itemFaceSticker;
        SquareImageView imgSelected;
        ImageView imgDownload;
        ProgressBar progressBar;
        public Holder(View itemView) {
            super(itemView);
            itemFaceSticker = itemView.findViewById(R.id.itemFaceSticker);
            imgSelected = itemView.findViewById(R.id.imgSeltected);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
