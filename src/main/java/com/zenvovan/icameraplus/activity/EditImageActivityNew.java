/*
 * Loads the photo named by the "path" intent extra into a mesh view and lets the user edit it with
 * panels that slide into frameEditImage: whitening and smoothing, a preset filter, brush drawing,
 * a border and tone adjustments. A horizontal tab list picks a panel through selectFragment, and
 * the public methods (setBeauty, setFilter, adjust, setBrush, undoDraw, redoDraw, selectBorder)
 * apply each edit. Beauty work runs in the background on a copy of bmOriginal; its result becomes
 * bmW, the base that setFilterGroup runs the GPU filter chain on, so later filters and adjustments
 * stack on top of it. Saving captures rltContainer as a screenshot, and a share panel animates in
 * below the toolbar.
 */
package com.zenvovan.icameraplus.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.adapter.TabEditAdapter;
import com.zenvovan.icameraplus.fragment.AdjustEditPhotoFragmentNew;
import com.zenvovan.icameraplus.fragment.BeautyFragmentNew;
import com.zenvovan.icameraplus.fragment.EditPhotoBrushFragment;
import com.zenvovan.icameraplus.fragment.FilterPhotoFragmentNew;
import com.zenvovan.icameraplus.fragment.PhotoEditBorderFragment;
import com.zenvovan.icameraplus.logapp.LogUtils;
import com.zenvovan.icameraplus.omoshiroilib.ui.view.EditPhotoDrawView;
import com.zenvovan.icameraplus.omoshiroilib.ui.view.PhotoMeshView;
import com.zenvovan.icameraplus.omoshiroilib.util.AmniXSkinSmooth;
import com.zenvovan.icameraplus.omoshiroilib.util.AnimationUtils;
import com.zenvovan.icameraplus.omoshiroilib.util.DialogUtils;
import com.zenvovan.icameraplus.omoshiroilib.util.DialogUtilsActionKhac;
import com.zenvovan.icameraplus.omoshiroilib.util.ScreenShot;
import com.zenvovan.icameraplus.omoshiroilib.util.ShareUtils;
import com.zenvovan.icameraplus.utils.MethodUtils;
import com.seu.magicfilter.filter.advanced.GPUImageFilterGroup;
import com.seu.magicfilter.filter.advanced.GPUImageVignetteFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageBrightnessFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageContrastFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageExposureFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageHighlightShadowFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageSaturationFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageSharpenFilter;
import com.seu.magicfilter.filter.advanced.adjust.GPUImageWhiteBalanceFilter;
import com.seu.magicfilter.filter.base.GPUImage;
import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.io.File;
import java.util.ArrayList;

public class EditImageActivityNew extends AppCompatActivity {
    /**
     * App package names that the four share buttons hand to ShareUtils.shareByApp together with
     * pathImage.
     */
    private final String FACEBOOK = "com.facebook.katana";
    private final String TWITTER = "com.twitter.android";
    private final String MESSENGER = "com.facebook.orca";
    private final String INSTAGRAM = "com.instagram.android";
    private LinearLayout imgBack, imgSave;
    private RelativeLayout rltContainer, rltDraw, layoutMain;
    private PhotoMeshView photoMeshView;
    private LinearLayout layoutBotMain, layoutShare;
    private ImageView imgCancel, imgOk;
    private EditPhotoDrawView drawingView;
    private ImageView imgSaveDraw;
    private TabEditAdapter tabEditAdapter;
    private String pathImage;
    private RecyclerView rcvTabEdit;
    private FrameLayout frameEditImage;
    private RelativeLayout.LayoutParams paramsContainer, paramsLayoutShare;
    private int screenWidth;
    private ImageView imgBorder;
    // draw
    private ArrayList<Bitmap> listDraw, listRedo;
    private ImageView imgDown;
    private RelativeLayout layoutBot;
    private ImageView imgShareInsta, imgShareFaceBook, imgShareMess, imgShareTwitter;
    /**
     * Centered square crop of the loaded photo, produced by resizeBitmap when Glide delivers the
     * image.
     */
    public Bitmap bmResize;

    private AmniXSkinSmooth amniXSkinSmooth;
    private MagicFilterType magicFilterType;
    private GPUImageFilterGroup filterGroup;
    private GPUImage gpuImage;
    /**
     * Decoded photo as delivered by Glide; beauty always starts from this bitmap, so repeated
     * beauty passes never compound.
     */
    private Bitmap bmOriginal;
    /**
     * Latest output of the skin beauty task, or null if the task produced nothing.
     */
    private Bitmap bmBeautifull;
    /**
     * Latest bitmap produced by the GPU filter chain; it starts as bmOriginal.
     */
    private Bitmap bmFilter;
    /**
     * Base bitmap for setFilter and adjust: bmOriginal at load time, then replaced by bmBeautifull
     * after each successful beauty pass.
     */
    private Bitmap bmW;
    private AsyncTask asyncTaskBeautiful;
    private ProgressBar progressBar;

    // beauty
    private int smoothValue, whiteValue;

    /**
     * Slider positions; each default is neutral, and setFilterGroup adds a filter only when its
     * value differs from the default (brightness 50, temperature 30, contrast 50, exposure 50,
     * saturation 100, vignette 0, highlight 0, sharpen 50).
     */
    private int processBrightness = 50;
    private int processTemperature = 30;
    private int processContrast = 50;
    private int processExposure = 50;
    private int processSaturation = 100;
    private int processVignette = 0;
    private int processHighlight = 0;
    private int processSharpen = 50;
    private int heightBot;
    private int beauty = -1;
    private int tabSelect = 0;
    /**
     * Last committed choices; they are passed into newly created panels so a panel reopens showing
     * the current border, filter, brush, smoothing or whitening value.
     */
    private int positionBorder = 0;
    private int positionFilter = 0;
    private int smooth = 0;
    private int positionBrush = 0;
    private int white = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A panel that the system restored has lost its callbacks, and the panel frame starts
        // hidden, so it goes, as closing a panel removes it.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frameEditImage);
        if (restored != null) {
            getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        }
        setContentView(R.layout.activity_sua_photo_image_new);
        // getData must run before setData because setData loads pathImage, and initViews must run
        // before initListener and setData because both use the views it looks up.
        getData();
        initViews();
        initListener();
        setData();
        // Posted so the bottom bar's height is read after the first layout pass. clickIconShare
        // and clickIconHideShare animate the share panel between 0 and this value.
        layoutBot.post(new Runnable() {
            @Override
            public void run() {
                heightBot = layoutBot.getHeight();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a panel is open, back closes it (switching off the mesh overlay and draw mode
        // first) instead of leaving; otherwise the exit confirmation appears.
        if (frameEditImage.isShown()) {
            if (photoMeshView.getShowing()) {
                photoMeshView.setShowing(false);
            }
            if (drawingView.isDraw()) {
                drawingView.setDraw(false);
            }
            AnimationUtils.slideToBottom(frameEditImage, getSupportFragmentManager());
        } else {
            clickBack();
        }
    }

    private void initViews() {
        listDraw = new ArrayList<>();
        listRedo = new ArrayList<>();
        amniXSkinSmooth = AmniXSkinSmooth.getInstance();
        gpuImage = new GPUImage(EditImageActivityNew.this);
        layoutMain = findViewById(R.id.layoutMain);
        imgBack = findViewById(R.id.imgBack);
        imgCancel = findViewById(R.id.imgCancel);
        imgSave = findViewById(R.id.imgSave);
        imgOk = findViewById(R.id.imgOk);
        rltContainer = findViewById(R.id.rltContainer);
        photoMeshView = findViewById(R.id.meshView);
        rltDraw = findViewById(R.id.rltDraw);
        imgSaveDraw = findViewById(R.id.imgSaveDraw);
        drawingView = findViewById(R.id.drawingView);
        imgBorder = findViewById(R.id.imgBorder);
        progressBar = findViewById(R.id.progressBar);
        rcvTabEdit = findViewById(R.id.rcvTabEdit);
        frameEditImage = findViewById(R.id.frameEditImage);
        // Kept so the container can be resized to the photo's aspect ratio once Glide has decoded
        // it.
        paramsContainer = (RelativeLayout.LayoutParams) rltContainer.getLayoutParams();
        tabEditAdapter = new TabEditAdapter(EditImageActivityNew.this, onTabEditAdapterListener);
        layoutBotMain = findViewById(R.id.toolbar);
        imgDown = findViewById(R.id.imgDown);
        layoutShare = findViewById(R.id.layoutShare);
        // Its height is animated by clickIconShare and clickIconHideShare.
        paramsLayoutShare = (RelativeLayout.LayoutParams) layoutShare.getLayoutParams();
        layoutBot = findViewById(R.id.layoutBot);
        imgShareInsta = findViewById(R.id.imgShareInsta);
        imgShareFaceBook = findViewById(R.id.imgShareFaceBook);
        imgShareMess = findViewById(R.id.imgShareMess);
        imgShareTwitter = findViewById(R.id.imgShareTwitter);
    }

    private void initListener() {
        imgBack.setOnClickListener(onClickListener);
        imgSave.setOnClickListener(onClickListener);
        imgCancel.setOnClickListener(onClickListener);
        imgOk.setOnClickListener(onClickListener);
        photoMeshView.setOnMove(onMove);
        drawingView.setOnActionUpSave(onActionUpSave);
        imgSaveDraw.setOnClickListener(onClickListener);
        imgShareInsta.setOnClickListener(onClickListener);
        imgShareFaceBook.setOnClickListener(onClickListener);
        imgShareMess.setOnClickListener(onClickListener);
        imgShareTwitter.setOnClickListener(onClickListener);
        imgDown.setOnClickListener(onClickListener);
    }


    /**
     * One listener serves every button and dispatches by view identity; a click on any view not
     * listed does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == imgBack) {
                clickBack();
            } else if (view == imgSave) {
                saveImage();
            } else if (view == imgSaveDraw) {
                // A tap on the drawing overlay closes an open panel the same way onBackPressed
                // does.
                if (frameEditImage.isShown()) {
                    if (photoMeshView.getShowing()) {
                        photoMeshView.setShowing(false);
                    }
                    if (drawingView.isDraw()) {
                        drawingView.setDraw(false);
                    }
                    AnimationUtils.slideToBottom(frameEditImage, getSupportFragmentManager());
                }
            } else if (view == imgDown) {
                clickIconHideShare();
            } else if (view == imgShareFaceBook) {
                ShareUtils.shareByApp(EditImageActivityNew.this, FACEBOOK, "", pathImage);
            } else if (view == imgShareInsta) {
                ShareUtils.shareByApp(EditImageActivityNew.this, INSTAGRAM, "", pathImage);
            } else if (view == imgShareMess) {
                ShareUtils.shareByApp(EditImageActivityNew.this, MESSENGER, "", pathImage);
            } else if (view == imgShareTwitter) {
                ShareUtils.shareByApp(EditImageActivityNew.this, TWITTER, "", pathImage);
            }
        }
    };

    /**
     * Tab position selects the panel: 0 whitening (beauty type 1), 1 smoothing (type 2), 2 filter,
     * 3 brush, 4 border, 5 adjust; any other position does nothing.
     */
    private TabEditAdapter.OnTabEditAdapterListener onTabEditAdapterListener = new TabEditAdapter.OnTabEditAdapterListener() {
        @Override
        public void onTabClick(int pos) {
            switch (pos) {
                case 0:
                    selectFragment(new BeautyFragmentNew(1, white, new BeautyFragmentNew.OnClickItemBeauyFragment() {
                        @Override
                        public void onReset() {
                            // Reset shows bmOriginal but leaves white, smooth and bmW as they
                            // were.
                            photoMeshView.setImageBitmapToView(bmOriginal, true);
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }

                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }
                    }));
                    break;
                case 1:
                    selectFragment(new BeautyFragmentNew(2, smooth, new BeautyFragmentNew.OnClickItemBeauyFragment() {
                        @Override
                        public void onReset() {
                            photoMeshView.setImageBitmapToView(bmOriginal, true);
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }

                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }
                    }));
                    break;
                case 2:
                    selectFragment(new FilterPhotoFragmentNew(positionFilter, new FilterPhotoFragmentNew.OnClickActionFilterNew() {
                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }
                    }));
                    break;
                case 3:
                    selectFragment(new EditPhotoBrushFragment(positionBrush, new EditPhotoBrushFragment.OnClickActionBrush() {
                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }
                    }));
                    // These lines come after selectFragment because selectFragment switches draw
                    // mode off; calling them first would leave drawing disabled.
                    drawingView.setDraw(true);
                    drawingView.setVisibility(View.VISIBLE);
                    drawingView.updateList(positionBrush);
                    break;
                case 4:
                    selectFragment(new PhotoEditBorderFragment(positionBorder, new PhotoEditBorderFragment.OnClickActionBorder() {
                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }
                    }));
                    break;
                case 5:
                    selectFragment(new AdjustEditPhotoFragmentNew(processExposure, processBrightness, processContrast, processSaturation, processSharpen, processTemperature, processHighlight, new AdjustEditPhotoFragmentNew.OnClickActionAdjust() {
                        @Override
                        public void onCancel() {
                            onBackPressed();
                        }

                        @Override
                        public void onCheck() {
                            onBackPressed();
                        }
                    }));
                    break;
            }
        }
    };

    /**
     * Mesh movement needs no response here, so the callback is empty.
     */
    private PhotoMeshView.onMove onMove = new PhotoMeshView.onMove() {
        @Override
        public void onMeshViewChangeLocation() {

        }
    };

    private EditPhotoDrawView.OnActionUpSave onActionUpSave = new EditPhotoDrawView.OnActionUpSave() {
        @Override
        public void onActionUp() {

            // After each stroke, captures the drawing (imgSaveDraw under drawingView) as one undo
            // step and shows it over the photo.
            Bitmap bm = ScreenShot.getInstance().takeScreenShotOfView(rltDraw);
            // At ten snapshots the oldest is dropped before the new one is added, so the undo
            // history keeps the latest ten strokes.
            if (listDraw.size() == 10) {
                listDraw.remove(listDraw.get(0));
                listDraw.add(bm);
            } else {
                listDraw.add(bm);
            }
            imgSaveDraw.setImageBitmap(bm);
        }
    };

    private void getData() {
        pathImage = getIntent().getStringExtra("path");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    private void setData() {
        rcvTabEdit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcvTabEdit.setAdapter(tabEditAdapter);
        // Returning true from onResourceReady tells Glide not to put the drawable into
        // photoMeshView itself; the bitmap is instead set through setImageBitmapToView.
        // onLoadFailed returns false, leaving failure handling to Glide.
        Glide.with(this).load(pathImage).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                bmOriginal = ((BitmapDrawable) resource).getBitmap();
                bmResize = resizeBitmap(bmOriginal);
                // A photo relatively wider than the layout fits the screen width: with screenWidth
                // 1080 and a 4000x3000 photo the container becomes 1080x810. Otherwise it fits the
                // layout height after layout, e.g. height 1500 and a 3000x4000 photo give
                // 1125x1500.
                if (ratioBitmapVsScreen(bmOriginal) == 0) {
                    paramsContainer.width = screenWidth;
                    paramsContainer.height = screenWidth * bmOriginal.getHeight() / bmOriginal.getWidth();
                    rltContainer.requestLayout();
                } else {
                    layoutMain.post(new Runnable() {
                        @Override
                        public void run() {
                            paramsContainer.height = layoutMain.getHeight();
                            paramsContainer.width = layoutMain.getHeight() * bmOriginal.getWidth() / bmOriginal.getHeight();
                            rltContainer.requestLayout();
                        }
                    });
                }
                // Filters and adjustments made before any beauty pass therefore work on the
                // unmodified photo.
                bmFilter = bmOriginal;
                bmW = bmOriginal;
                photoMeshView.setImageBitmapToView(bmOriginal, true);
                return true;
            }
        }).into(photoMeshView);
    }

    /**
     * Compares how much each photo side exceeds the matching side of layoutMain. For a 1080x1500
     * layout and a 4000x3000 photo, 3.70 beats 2.0, so it returns 0 (fit width); a tie or taller
     * ratio returns 1 (fit height).
     */
    private int ratioBitmapVsScreen(Bitmap bitmap) {
        int widthScreen = layoutMain.getWidth();
        int heightScreen = layoutMain.getHeight();
        float ratioWidth = (float) bitmap.getWidth() / widthScreen;
        float ratioHeight = (float) bitmap.getHeight() / heightScreen;
        if (ratioWidth > ratioHeight) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Function apply beauty
     */
    @SuppressLint("StaticFieldLeak")
    public void setBeauty(int type, int process) {
        // Starting from the committed values keeps the other setting in place: with white 40 and
        // smooth 3, setBeauty(2, 5) sends whiteness 40 and smoothness 5, scaled to 500 for the SDK
        // calls.
        whiteValue = white;
        smoothValue = smooth;
        if (type == 1) {
            whiteValue = process;
        } else {
            smoothValue = process;
        }
        progressBar.setVisibility(View.VISIBLE);
        asyncTaskBeautiful = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // An ARGB_8888 copy is passed to the SDK so bmOriginal itself is never handed
                // over; the SDK is initialised, run, read back and uninitialised in that order on
                // each pass.
                Bitmap converted = bmOriginal.copy(Bitmap.Config.ARGB_8888, false);
                amniXSkinSmooth.storeBitmap(converted, false);
                amniXSkinSmooth.initSdk();
                amniXSkinSmooth.startFullBeauty(smoothValue * 100, whiteValue);
                amniXSkinSmooth.startSkinSmoothness(smoothValue * 100);
                amniXSkinSmooth.startSkinWhiteness(whiteValue);
                bmBeautifull = amniXSkinSmooth.getBitmapAndFree();
                amniXSkinSmooth.unInitSdk();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread, so the result is filtered and shown only
                // after the background work finishes; on a null result the committed white and
                // smooth values stay unchanged.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (bmBeautifull != null) {
                    // The current filter chain is reapplied to the new beauty result before
                    // applyBeauty commits the value and makes the result the new base.
                    setFilterGroup(bmBeautifull);
                    applyBeauty(type, process);
                } else {
                    Toast.makeText(EditImageActivityNew.this, "Unable to Process!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Commits the slider value that just succeeded and makes the beauty result the base, so later
     * setFilter and adjust calls keep the beauty effect.
     */
    private void applyBeauty(int type, int process) {
        if (type == 1) {
            white = process;
        } else {
            smooth = process;
        }
        if (bmBeautifull != null) {
            bmW = bmBeautifull;
        }
    }

    /**
     * Function set draw
     */
    public void setBrush(int position) {
        // Remembered so the brush panel reopens on the same brush.
        positionBrush = position;
        drawingView.updateList(position);
    }

    /**
     * Function undo draw
     */
    public void undoDraw() {
        // Undo moves the newest snapshot onto the redo list. The drawing falls back to the
        // previous snapshot, or is cleared when none remain.
        if (listDraw.size() > 0) {
            int x = listDraw.size() - 1;
            listRedo.add(listDraw.get(x));
            listDraw.remove(listDraw.get(x));
            if (x == 0) {
                imgSaveDraw.setImageBitmap(null);
            } else {
                imgSaveDraw.setImageBitmap(listDraw.get(x - 1));
            }
        }
        LogUtils.d(listDraw.size() + " " + listRedo.size());
    }

    /**
     * Function redo Draw
     */
    public void redoDraw() {
        // Moves the most recently undone snapshot back onto the undo stack and shows it; with
        // nothing to redo only the counts are logged.
        if (listRedo.size() > 0) {
            int x = listRedo.size() - 1;
            listDraw.add(listRedo.get(x));
            listRedo.remove(listRedo.get(x));
            imgSaveDraw.setImageBitmap(listDraw.get(listDraw.size() - 1));
        }
        LogUtils.d(listDraw.size() + " " + listRedo.size());
    }

    /**
     * Function Select Border
     */
    public void selectBorder(int position) {
        // Position 0 means no border; any other position builds a border bitmap at the original
        // photo's pixel size and shows it in imgBorder.
        positionBorder = position;
        if (position == 0) {
            imgBorder.setImageBitmap(null);
        } else {
            Bitmap bitmap = MethodUtils.createBorder(EditImageActivityNew.this, bmOriginal.getWidth(), bmOriginal.getHeight(), position);
            imgBorder.setImageBitmap(bitmap);
        }


    }

    /**
     * Resize bitmap and crop it to a centered square
     */
    private Bitmap resizeBitmap(Bitmap bitmap) {
        // Scales by a whole-number factor so the shorter side lands near 160 px, then crops a
        // centered square. A 4000x3000 photo gives divisor 18, scales to 222x166 and crops 166x166
        // starting at x = 111 - 83 = 28.
        Bitmap dstBmp;
        int divisor;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            divisor = bitmap.getHeight() / 160;
        } else {
            divisor = bitmap.getWidth() / 160;
        }
        // When the shorter side is below 160 the divisor is 0, so the photo keeps its size and is
        // only cropped.
        if (divisor != 0) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / divisor, bitmap.getHeight() / divisor, false);
            if (scaled.getWidth() >= scaled.getHeight()) {

                dstBmp = Bitmap.createBitmap(
                        scaled,
                        scaled.getWidth() / 2 - scaled.getHeight() / 2,
                        0,
                        scaled.getHeight(),
                        scaled.getHeight()
                );

            } else {

                dstBmp = Bitmap.createBitmap(
                        scaled,
                        0,
                        scaled.getHeight() / 2 - scaled.getWidth() / 2,
                        scaled.getWidth(),
                        scaled.getWidth()
                );
            }
        } else {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
            if (scaled.getWidth() >= scaled.getHeight()) {

                dstBmp = Bitmap.createBitmap(
                        scaled,
                        scaled.getWidth() / 2 - scaled.getHeight() / 2,
                        0,
                        scaled.getHeight(),
                        scaled.getHeight()
                );

            } else {

                dstBmp = Bitmap.createBitmap(
                        scaled,
                        0,
                        scaled.getHeight() / 2 - scaled.getWidth() / 2,
                        scaled.getWidth(),
                        scaled.getWidth()
                );
            }
        }
        return dstBmp;
    }

    /**
     * Set filters
     */
    private void setFilterGroup(Bitmap bm) {
        // The group is rebuilt from scratch on every call, in the fixed order preset filter,
        // brightness, contrast, exposure, saturation, sharpen, vignette, temperature, highlight.
        filterGroup = new GPUImageFilterGroup();
        if (positionFilter != 0) {
            filterGroup.addFilter(MagicFilterFactory.initFilters(magicFilterType, EditImageActivityNew.this));
        }
        if (processBrightness != 50) {
            // Maps 0..100 to -0.5..0.5, so the default 50 gives 0.
            float fBr = processBrightness / 100f - .5f;
            filterGroup.addFilter(new GPUImageBrightnessFilter(fBr));
        }
        if (processContrast != 50) {
            // Maps 0..100 to 0.5..1.5, so the default 50 gives a contrast of 1.0.
            float fCt = processContrast / 100f + .5f;
            filterGroup.addFilter(new GPUImageContrastFilter(fCt));
        }
        if (processExposure != 50) {
            float fEx = processExposure / 100f - .5f;
            filterGroup.addFilter(new GPUImageExposureFilter(fEx));

        }
        if (processSaturation != 100) {
            // 100 gives 1.0 (unchanged) and 0 gives 0.0.
            float fSa = processSaturation / 100f;
            filterGroup.addFilter(new GPUImageSaturationFilter(fSa));
        }
        if (processSharpen != 50) {
            // Maps 0..100 to -1..1, so 50 gives 0 and 100 gives 1.
            float fSha = processSharpen / 50f - 1f;
            filterGroup.addFilter(new GPUImageSharpenFilter(fSha));
        }
        if (processVignette != 0) {
            // A value of 100 gives 0.75, moving the vignette start from 0.75 down to 0.0 while the
            // end stays at 0.75.
            float fVi = processVignette * 75f / 10000f;
            filterGroup.addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f),
                    new float[]{0.0f, 0.0f, 0.0f}, 0.75f - fVi, 0.75f));
        }
        if (processTemperature != 30) {
            // 0 maps to 2000, the default 30 to 5000 and 100 to 12000 for the white balance
            // temperature.
            float fTem = processTemperature * 100f + 2000;
            filterGroup.addFilter(new GPUImageWhiteBalanceFilter(fTem, 0.0f));
        }
        if (processHighlight != 0) {
            // Shadows stay at 0 while highlights go from 1.0 at value 0 down to 0.0 at 100.
            float fH = processHighlight / 100f;
            filterGroup.addFilter(new GPUImageHighlightShadowFilter(0, 1 - fH));
        }
        // The old image is deleted before the new one is set. With no filters in the group the
        // base bitmap is shown as is, and bmFilter keeps its previous value.
        if (filterGroup.getSize() > 0) {
            gpuImage.deleteImage();
            gpuImage.setImage(bm);
            gpuImage.setFilter(filterGroup);
            bmFilter = gpuImage.getBitmapWithFilterApplied();
            photoMeshView.setImageBitmapToView(bmFilter, false);
        } else {
            photoMeshView.setImageBitmapToView(bm, false);
        }

    }

    /**
     * Select Filter
     */
    public void setFilter(int position, MagicFilterType type) {
        // Position 0 means no preset filter, so only the adjustments are added to the chain.
        positionFilter = position;
        magicFilterType = type;
        setFilterGroup(bmW);
    }

    /**
     * Adjust Photo
     */
    public void adjust(int mode, int process) {
        // Mode numbers: 0 brightness, 1 contrast, 2 exposure, 3 saturation, 4 sharpen, 5
        // temperature, 6 highlight; an unknown mode still rebuilds the chain with the stored
        // values.
        switch (mode) {
            case 0:
                processBrightness = process;
                break;
            case 1:
                processContrast = process;
                break;
            case 2:
                processExposure = process;
                break;
            case 3:
                processSaturation = process;
                break;
            case 4:
                processSharpen = process;
                break;
            case 5:
                processTemperature = process;
                break;
            case 6:
                processHighlight = process;
                break;
        }
        setFilterGroup(bmW);
    }

    private void clickIconShare() {

        // Height and translation animate together from 0 to heightBot over 500 ms; heightBot stays
        // 0 until the bottom bar has been laid out, and the back button is hidden on every
        // animation frame.
        layoutBotMain.setVisibility(View.GONE);
        layoutShare.setVisibility(View.VISIBLE);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, heightBot);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                Log.d("datdb", value + " value");
                paramsLayoutShare.height = value;
                layoutShare.requestLayout();
                imgBack.setVisibility(View.INVISIBLE);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(layoutShare, "translationY", 0, heightBot);
        translationY.setDuration(500);
        translationY.start();

    }

    private void clickIconHideShare() {
        // Reverses clickIconShare over 500 ms; the toolbar and back button come back when the
        // slide ends or is cancelled.
        final ValueAnimator animator = ValueAnimator.ofInt(heightBot, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animator.getAnimatedValue();
                paramsLayoutShare.height = value;
                layoutShare.requestLayout();
            }
        });
        animator.setDuration(500);
        animator.start();

        ObjectAnimator translationY = ObjectAnimator.ofFloat(layoutShare, "translationY", heightBot, 0);
        translationY.setDuration(500);
        translationY.start();
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutBotMain.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                layoutBotMain.setVisibility(View.VISIBLE);
                imgBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void clickBack() {
        // The activity finishes only on OK; cancel just closes the dialog.
        DialogUtilsActionKhac.showDialog(this, getString(R.string.exit_mess), new DialogUtilsActionKhac.ExitDialogListenerActionKhac() {
            @Override
            public void clickOk() {
                finish();
            }

            @Override
            public void clickCancel() {

            }
        });
    }

    /**
     * Function save image
     */
    private void saveImage() {

        // The dialog offers OK to save, cancel, or share, which opens the share panel without
        // saving.
        DialogUtils.showDialog(this, getString(R.string.save_mess), new DialogUtils.ExitDialogListener() {
            @Override
            public void clickOk() {
                // The mesh overlay is switched off and any open panel closed before rltContainer
                // is captured, so the saved image is the photo as composed in the container.
                if (photoMeshView.getShowing()) {
                    photoMeshView.setShowing(false);
                }
                tabSelect = 0;
                beauty = -1;
                if (frameEditImage.getVisibility() == View.VISIBLE) {
                    AnimationUtils.slideToBottom(frameEditImage, getSupportFragmentManager());
                }
                Bitmap bm = ScreenShot.getInstance().takeScreenShotOfView(rltContainer);

                // The success toast shows only when the save callback reports a file.
                ScreenShot.getInstance().saveScreenshotToPicturesFolder(EditImageActivityNew.this, bm, "", true, new ScreenShot.Succesfull() {
                    @Override
                    public void result(File path) {
                        Toast.makeText(EditImageActivityNew.this, "Success", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void clickShare() {
                clickIconShare();
            }
        });

    }

    /**
     * Draw mode and the mesh overlay are switched off before a panel opens; replace keeps a single
     * panel in the frame, and the commit runs asynchronously after the slide-up starts.
     */
    private void selectFragment(Fragment fragment) {
        if (drawingView.isDraw()) {
            drawingView.setDraw(false);
        }
        if (photoMeshView.getShowing()) {
            photoMeshView.setShowing(false);
        }

        AnimationUtils.slideToTop(frameEditImage);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameEditImage, fragment).commit();
    }


}
