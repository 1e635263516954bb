/*
 * Shows a fixed row of three icon buttons from the images array and forwards clicks to one
 * OnItemClickListener. Every click reports its adapter position through onItemClick; the item at
 * position 2 also steps its own counter dem through 0, 1 and 2, swaps its icon to match and
 * reports the step through onClickTimeClock. The listener has to be set through
 * setOnItemClickListener before the timer item is clicked, because that branch calls it without a
 * null check.
 */
package com.zenvovan.icameraplus.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvovan.icameraplus.R;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    public OnItemClickListener onItemClickListener;
    /**
     * Icons in display order; the array length fixes the item count at three, and the last icon
     * doubles as the timer's first state.
     */
    private int[] images = new int[]{R.drawable.camera_vip_icon, R.drawable.video_vip, R.drawable.time_zero};

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.imageView.setImageResource(images[i]);
        // Stores the position on the image as its tag, so code that holds only the view can tell
        // which button it is.
        viewHolder.imageView.setTag(i);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        /**
         * Timer step for this holder: 0 shows time_zero, 1 shows time_three, 2 shows time_fire,
         * then it wraps to 0. The first click sends time 0, so four clicks send 0, 1, 2 and then 0
         * again.
         */
        int dem = 0;

        ViewHolder(@NonNull View itemview) {
            super(itemview);
            imageView = itemview.findViewById(R.id.image);
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at click time instead of being captured at bind, so
                        // it reflects where the holder is now.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    // The third item cycles through the timer states on each click
                    if (getAdapterPosition() == 2) {
                        if (dem == 0) {
                            imageView.setImageResource(R.drawable.time_zero);
                            onItemClickListener.onClickTimeClock(v, getAdapterPosition(), 0);
                            dem = 1;
                        } else if (dem == 1) {
                            imageView.setImageResource(R.drawable.time_three);
                            onItemClickListener.onClickTimeClock(v, getAdapterPosition(), 1);
                            dem = 2;
                        } else if (dem == 2) {
                            imageView.setImageResource(R.drawable.time_fire);
                            dem = 0;
                            onItemClickListener.onClickTimeClock(v, getAdapterPosition(), 2);
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
        void onClickTimeClock(View view, int position, int time);

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
