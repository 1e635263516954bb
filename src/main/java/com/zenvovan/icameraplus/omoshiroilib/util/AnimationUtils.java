package com.zenvovan.icameraplus.omoshiroilib.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.SeekBar;

public class AnimationUtils {
    private static final int DURATION = 300;

    /** Shows the panel sliding up from its height below (200 px before its first layout). */
    public static void slideToTop(View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(view.getHeight() > 0 ? view.getHeight() : 200);
        view.animate().translationY(0).setDuration(DURATION).start();
    }

    /** Slides the panel down, then hides it and removes the fragment it holds. */
    public static void slideToBottom(final View view, final FragmentManager fragmentManager) {
        view.animate().cancel();
        view.animate().translationY(view.getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setTranslationY(0);
                Fragment fragment = fragmentManager.findFragmentById(view.getId());
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }).start();
    }

    public static void showSeekBarAdjust(SeekBar seekBar) {
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setAlpha(0f);
        seekBar.animate().alpha(1f).setDuration(DURATION).start();
    }

    /** Slides the view in from its right after the delay in milliseconds. */
    public static void slideRightToLeft(View view, int delay) {
        view.setTranslationX(200);
        view.animate().translationX(0).setStartDelay(delay).setDuration(DURATION).start();
    }
}
