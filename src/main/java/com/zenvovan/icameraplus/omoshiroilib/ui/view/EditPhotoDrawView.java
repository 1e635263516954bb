/*
 * Stamps brush images onto an off-screen bitmap the size of the view, and onDraw copies that
 * bitmap to the screen. Touches are taken only after updateList has loaded a brush and
 * setDraw(true) is on; otherwise onTouchEvent returns false and the events pass to the views
 * beneath. The stamp index and the last point are shared by down, move and up, so the image cycle
 * runs on from stroke to stroke and each move is spaced from the previous stamp.
 */
package com.zenvovan.icameraplus.omoshiroilib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvovan.icameraplus.entity.DrawItemAp;
import com.zenvovan.icameraplus.utils.MethodUtils;

import java.util.ArrayList;

/**
 * Brush layer over the photo. While drawing is on, a stroke stamps the brush's images (assets
 * draw/<position>, in turn) along the finger's path, and its end calls onActionUp, then empties the
 * layer.
 */
public class EditPhotoDrawView extends View {
    /**
     * Decoded brush images in the order DrawItemAp lists their names; stamp cycles through them.
     */
    private final ArrayList<Bitmap> stamps = new ArrayList<>();
    private Bitmap layer;
    private Canvas layerCanvas;
    private boolean draw;
    /**
     * Index into stamps of the next image to draw; it wraps to 0 after the last one and is reset
     * only by updateList.
     */
    private int nextStamp;
    /**
     * Centre of the last stamp drawn; ACTION_MOVE measures the path from here.
     */
    private float lastX, lastY;
    private OnActionUpSave onActionUpSave;

    public EditPhotoDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    public void setOnActionUpSave(OnActionUpSave onActionUpSave) {
        this.onActionUpSave = onActionUpSave;
    }

    /** Loads the stamps of the brush at that position. */
    public void updateList(int position) {
        stamps.clear();
        // Reset so a new brush starts from its first image. Assets that fail to decode are
        // skipped, so the list can be shorter than the folder, or empty, which turns touch drawing
        // off.
        nextStamp = 0;
        for (String name : DrawItemAp.listItemDraw(getContext(), position)) {
            Bitmap stamp = MethodUtils.getBitmapFromAssets(getContext(), "draw/" + position + "/" + name);
            if (stamp != null) {
                stamps.add(stamp);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap rejects a zero size, so an unlaid-out view keeps its old layer. On a new
        // size the old strokes are copied into the top-left of the fresh bitmap and clipped if it
        // shrank.
        if (w > 0 && h > 0) {
            Bitmap old = layer;
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            if (old != null) {
                layerCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so the rest of this stroke's events don't come
        // here.
        if (!draw || stamps.isEmpty() || layerCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stamp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // One stamp every half stamp width along the path.
                float spacing = Math.max(1f, stamps.get(0).getWidth() / 2f);
                float distance = (float) Math.hypot(x - lastX, y - lastY);
                float fromX = lastX, fromY = lastY;
                // Example: stamps 40 px wide give a spacing of 20, so a move 50 px from the last
                // stamp draws at 20 and 40 px along the line. lastX and lastY then sit at the 40
                // px point, and the 10 px left over carries into the next move. A move shorter
                // than the spacing draws nothing and keeps the last point, so small moves add up.
                // Every image is spaced by the first one's width.
                for (float d = spacing; d <= distance; d += spacing) {
                    stamp(fromX + (x - fromX) * d / distance, fromY + (y - fromY) * d / distance);
                }
                break;
            case MotionEvent.ACTION_UP:
                stamp(x, y);
                if (onActionUpSave != null) {
                    onActionUpSave.onActionUp();
                }
                // The snapshot taken in onActionUp now holds the stroke.
                layer.eraseColor(Color.TRANSPARENT);
                break;
        }
        invalidate();
        return true;
    }

    private void stamp(float x, float y) {
        // With three images the stamps go 0, 1, 2, 0 and so on. The list must be non-empty, which
        // onTouchEvent checks first; the image is drawn centred on the point.
        Bitmap bitmap = stamps.get(nextStamp);
        nextStamp = (nextStamp + 1) % stamps.size();
        layerCanvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, null);
        lastX = x;
        lastY = y;
    }

    public interface OnActionUpSave {
        void onActionUp();
    }
}
