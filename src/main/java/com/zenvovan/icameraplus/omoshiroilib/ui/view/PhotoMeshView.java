package com.zenvovan.icameraplus.omoshiroilib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's photo. setShowing marks the mesh mode; this app has no mesh, so nothing moves and
 * onMove is only kept for the screen that sets it.
 */
public class PhotoMeshView extends ImageView {
    private boolean showing;
    private onMove onMove;

    public PhotoMeshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bitmap; isOriginal says it is the photo as loaded, before any change. */
    public void setImageBitmapToView(Bitmap bitmap, boolean isOriginal) {
        setImageBitmap(bitmap);
    }

    public boolean getShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setOnMove(onMove onMove) {
        this.onMove = onMove;
    }

    public interface onMove {
        void onMeshViewChangeLocation();
    }
}
