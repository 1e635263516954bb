/*
 * Holds one beauty effect whose type and starting slider index come from the constructor. Each
 * slide passes that type and the new index to the hosting editor's `setBeauty`, so the image
 * follows the slider as it moves. Reset, confirm and cancel buttons are found in `onCreateView`
 * and wired in `onViewCreated`. They only report to the callback given to the constructor.
 */
package com.zenvovan.icameraplus.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.activity.EditImageActivityNew;
import com.zenvovan.icameraplus.omoshiroilib.ui.view.RangeSliderView;

@SuppressLint("ValidFragment")
public class BeautyFragmentNew extends Fragment {

    private RangeSliderView rangeSliderView;
    /**
     * `progress` is only the slider's starting index, and later slides do not update it. `type` is
     * passed unchanged with every slide.
     */
    private int progress;
    private int type;
    private EditImageActivityNew activity;
    /**
     * Set only by the argument constructor. It receives the reset, confirm and cancel taps.
     */
    private OnClickItemBeauyFragment onClickItemBeauy;
    private ImageView imvCancel, imvCheck, imvReset;

    /** For the system's recreation; the editor then removes the panel before it shows. */
    public BeautyFragmentNew() {
    }

    public BeautyFragmentNew(int type, int progress, OnClickItemBeauyFragment onClickItemBeauyFragment) {
        this.progress = progress;
        this.type = type;
        onClickItemBeauy = onClickItemBeauyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beauty_new, container, false);
        rangeSliderView = view.findViewById(R.id.rangeSlider);
        rangeSliderView.setInitialIndex(progress);
        rangeSliderView.setOnSlideListener(onSlideListener);
        imvCancel = view.findViewById(R.id.imv_cancel_beau);
        imvCheck = view.findViewById(R.id.imv_check_vip_beau);
        imvReset = view.findViewById(R.id.imv_reset_beau);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // `onViewCreated` runs after `onCreateView`, so the three image views are already assigned
        // here.
        imvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemBeauy.onReset();
            }
        });
        imvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemBeauy.onCheck();
            }
        });

        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemBeauy.onCancel();
            }
        });
    }

    /**
     * Every slide reports to the editor at once, with no wait for a confirm.
     */
    private RangeSliderView.OnSlideListener onSlideListener = new RangeSliderView.OnSlideListener() {
        @Override
        public void onSlide(int index) {
            activity.setBeauty(type, index);
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // `activity` is set only when the host is the editor, and the slide listener relies on it.
        if (context instanceof EditImageActivityNew) {
            this.activity = (EditImageActivityNew) context;
        }
    }

    public interface OnClickItemBeauyFragment {
        void onCheck();

        void onCancel();

        void onReset();

    }
}
