/*
 * Feeds a ViewPager four sticker pages, each a new FaceStickerFragmentNew built from its page
 * index with the same selection listener and bottom padding.
 */
package com.zenvovan.icameraplus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvovan.icameraplus.fragment.FaceStickerFragmentNew;

public class StickerPagerPhotoEditAdapter extends FragmentPagerAdapter {

    private FaceStickerFragmentNew.OnDataSelectedListener onDataSelectedListener;
    private int paddingBottom;

    public StickerPagerPhotoEditAdapter(FragmentManager fm, FaceStickerFragmentNew.OnDataSelectedListener onDataSelectedListener, int paddingBottom) {
        super(fm);
        this.onDataSelectedListener = onDataSelectedListener;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
        // position, so a page is not rebuilt on each swipe.
        return new FaceStickerFragmentNew(position, onDataSelectedListener, paddingBottom);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
