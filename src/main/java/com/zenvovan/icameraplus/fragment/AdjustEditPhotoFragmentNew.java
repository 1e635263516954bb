/*
 * Holds seven photo adjustments that share one seek bar. Picking an entry in the horizontal list
 * sets `mode`, sets the bar's range for that adjustment and restores its stored value. Releasing
 * the bar stores the new value in the matching field and passes `mode` and value to the hosting
 * editor's `adjust`. Confirm and cancel taps go straight to the callback given to the constructor.
 * The values live only in this instance and start from the constructor arguments or the field
 * defaults.
 */
package com.zenvovan.icameraplus.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.activity.EditImageActivityNew;
import com.zenvovan.icameraplus.adapter.PhotoEditAdjustAdapter;
import com.zenvovan.icameraplus.omoshiroilib.util.AnimationUtils;

/**
 * Initial values and the callback arrive through the constructor, not fragment arguments, so the
 * lint check against other constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class AdjustEditPhotoFragmentNew extends Fragment {

    private SeekBar seekBar;
    private EditImageActivityNew activityNew;
    /**
     * One stored bar position per adjustment. Each holds the last value released in its mode and
     * is shown again when that mode is picked.
     */
    private int processExposure = 50;
    private int processBrightness = 50;
    private int processContrast = 50;
    /**
     * Saturation's range is 0 to 200 (case 3), so 100 sits at its middle.
     */
    private int processSaturation = 100;
    private int processSharpen = 50;
    /**
     * Temperature's range stops at 80 (case 5), so the start of 30 is below its middle.
     */
    private int processTemperature = 30;
    private int processHighlight = 0;
    /**
     * The adjustment the bar controls: 0 brightness, 1 contrast, 2 exposure, 3 saturation, 4
     * sharpen, 5 temperature, 6 highlight. It starts at 0 to match the brightness value that
     * `onCreateView` shows.
     */
    private int mode = 0;
    private PhotoEditAdjustAdapter photoEditAdjustAdapter;
    private RecyclerView rcvAdjust;

    /**
     * Set only by the argument constructor. It receives the confirm and cancel taps.
     */
    private OnClickActionAdjust actionAdjust;

    private ImageView imvCheckAdjust, imvCancelAdjust;


    /** For the system's recreation; the editor then removes the panel before it shows. */
    public AdjustEditPhotoFragmentNew() {
    }

    public AdjustEditPhotoFragmentNew(int processExposure, int processBrightness, int processContrast,
                                      int processSaturation, int processSharpen, int processTemperature, int processHighlight,
                                      OnClickActionAdjust onClickActionAdjust) {
        this.processHighlight = processHighlight;
        this.processExposure = processExposure;
        this.processBrightness = processBrightness;
        this.processContrast = processContrast;
        this.processSaturation = processSaturation;
        this.processSharpen = processSharpen;
        this.processTemperature = processTemperature;
        this.actionAdjust = onClickActionAdjust;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_adjust, container, false);
        initView(view);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // The panel opens in mode 0, so the bar starts with brightness's range of 100.
        seekBar.setMax(100);

        // The progress is posted to the bar's queue instead of set during inflation, so it is
        // applied once the bar is attached and the current main-thread work is done.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(processBrightness);
            }
        });


        imvCancelAdjust = view.findViewById(R.id.imv_cancel_adjust);
        imvCheckAdjust = view.findViewById(R.id.imv_check_vip_adjust);

        imvCheckAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionAdjust.onCheck();
            }
        });
        imvCancelAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionAdjust.onCancel();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The release handler calls this activity, so the panel expects to be hosted by the
        // editor.
        if (context instanceof EditImageActivityNew) {
            this.activityNew = (EditImageActivityNew) context;
        }
    }



    private void initView(View view) {
        seekBar = view.findViewById(R.id.seekBarAdjust);
        rcvAdjust = view.findViewById(R.id.rcvAdjust);
        // The tapped entry's position becomes the mode, so the adapter's item order must match the
        // numbering of `mode`.
        photoEditAdjustAdapter = new PhotoEditAdjustAdapter(getContext(), new PhotoEditAdjustAdapter.OnAdjustAdapterListener() {
            @Override
            public void onAdjustSelect(int position) {
                setProgressSeekBar(position);
            }
        });
        rcvAdjust.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rcvAdjust.setAdapter(photoEditAdjustAdapter);
    }

    /**
     * Each case sets the range before the posted progress. SeekBar clamps progress to its max, so
     * a saturation of 150 would become 100 under the old range. A position outside 0 to 6 still
     * changes `mode` but leaves the bar as it was.
     */
    private void setProgressSeekBar(int position) {
        mode = position;
        AnimationUtils.showSeekBarAdjust(seekBar);
        switch (position) {
            case 0:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processBrightness);
                    }
                });
                break;
            case 1:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processContrast);
                    }
                });
                break;
            case 2:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processExposure);
                    }
                });
                break;
            case 3:
                seekBar.setMax(200);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processSaturation);
                    }
                });
                break;
            case 4:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processSharpen);
                    }
                });
                break;
            case 5:
                // With a max of 80, the stored temperature, like the other values, is a raw bar
                // position and not a scaled one.
                seekBar.setMax(80);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processTemperature);
                    }
                });
                break;
            case 6:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(50);
                        seekBar.setProgress(processHighlight);
                    }
                });
                break;
        }
    }

    /**
     * Only the release of the bar is handled. Dragging changes nothing until the finger lifts, so
     * the image is adjusted once per gesture.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int process, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The value is saved under the current mode, so coming back to this adjustment
            // restores it. A mode outside 0 to 6 saves nothing here.
            switch (mode) {
                case 0:
                    processBrightness = seekBar.getProgress();
                    break;
                case 1:
                    processContrast = seekBar.getProgress();
                    break;
                case 2:
                    processExposure = seekBar.getProgress();
                    break;
                case 3:
                    processSaturation = seekBar.getProgress();
                    break;
                case 4:
                    processSharpen = seekBar.getProgress();
                    break;
                case 5:
                    processTemperature = seekBar.getProgress();
                    break;
                case 6:
                    processHighlight = seekBar.getProgress();
                    break;
            }


            // Passes the raw bar position together with the mode. The value can reach 200 for
            // saturation but only 80 for temperature.
            activityNew.adjust(mode, seekBar.getProgress());
        }
    };

    public interface OnClickActionAdjust {
        void onCheck();

        void onCancel();
    }
}
