/*
 * Draws a track between the centres of the first and last positions, with a dot at each position,
 * the current one larger and pink. Positions are spaced evenly and inset by the dot radius, a
 * quarter of the height, so the end dots fit inside the view. Only ACTION_UP is acted on: down and
 * move are consumed but don't move the dot.
 */
package com.zenvovan.icameraplus.omoshiroilib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider of a few discrete positions (0 to COUNT - 1). When the finger lifts, it settles on
 * the nearest position and, if that changed, calls onSlide with it.
 */
public class RangeSliderView extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentIndex;
    private OnSlideListener onSlideListener;

    public RangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialIndex(int index) {
        // The index is clamped to 0 to COUNT - 1. Unlike a touch, this never calls onSlide.
        currentIndex = Math.max(0, Math.min(COUNT - 1, index));
        invalidate();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(int index) {
        float r = radius();
        // Example: a width of 400 and a height of 40 give r = 10, so the positions sit at x 10,
        // 105, 200, 295 and 390.
        return r + (getWidth() - 2 * r) * index / (COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(radius() / 3f);
        canvas.drawLine(xOf(0), cy, xOf(COUNT - 1), cy, paint);
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i == currentIndex ? Color.rgb(255, 64, 129) : Color.WHITE);
            canvas.drawCircle(xOf(i), cy, i == currentIndex ? radius() : radius() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float step = (xOf(COUNT - 1) - xOf(0)) / (COUNT - 1);
            // With those positions the step is 95. A lift at x 160 gives 150 / 95 = 1.58, which
            // rounds to index 2. A lift past either end is clamped to 0 or 4.
            int index = Math.max(0, Math.min(COUNT - 1, Math.round((event.getX() - xOf(0)) / step)));
            if (index != currentIndex) {
                currentIndex = index;
                invalidate();
                if (onSlideListener != null) {
                    onSlideListener.onSlide(index);
                }
            }
        }
        // Returning true for every action keeps the gesture coming here, so its ACTION_UP arrives.
        return true;
    }

    public interface OnSlideListener {
        void onSlide(int index);
    }
}
