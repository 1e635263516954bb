/*
 * Shows one image, given as a file path in the launching intent, with a bottom bar for back,
 * share, edit and delete, and a share panel that slides over that bar. onCreate reads the extras,
 * binds views and listeners, loads the image, then posts a task that records the bar's height.
 * clickIconShare and clickIconHideShare both animate with that height, changing the panel's
 * height, slide offset and the image padding together. Back and delete both leave through
 * intentAlbum, which opens the album screen and finishes this one.
 */
package com.zenvovan.icameraplus.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.omoshiroilib.util.DialogUtils;
import com.zenvovan.icameraplus.omoshiroilib.util.ShareUtils;
import com.zenvovan.icameraplus.utils.MethodUtils;

public class ShowImageProActivity extends AppCompatActivity {
    private ImageView imgBack, imgShow, imgShare, imgEdit, imgDelete,
        imgShareInsta, imgShareMess, imgShareFaceBook, imgShareTwitter,
        imgShareMore, imgDown;
    private RelativeLayout layoutBot, layoutBotMain;
    /**
     * Measured height of layoutBot, taken after the first layout pass; it stays 0 until then, so a
     * share tap before that animates over a span of 0.
     */
    private int heightBot;
    private LinearLayout layoutShare;
    private String pathImage;
    /**
     * Read from the intent with default 0 and only sent back to the album after a delete.
     */
    private int position;
    /**
     * Package names passed to ShareUtils.shareByApp to target one specific app.
     */
    private final String FACEBOOK = "com.facebook.katana";
    private final String TWITTER = "com.twitter.android";
    private final String MESSENGER = "com.facebook.orca";
    private final String INSTAGRAM = "com.instagram.android";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hienthi_photo_image);
        getData();
        initViews();
        initListener();
        setData();
        // post defers the read until the view has been laid out; reading getHeight directly in
        // onCreate would give 0.
        layoutBot.post(new Runnable() {
            @Override
            public void run() {
                heightBot = layoutBot.getHeight();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through intentAlbum, so the album screen is started explicitly and this
        // activity finishes.
        intentAlbum(false);
    }

    private void setData() {
        Glide.with(this).load(pathImage).into(imgShow);
    }

    private void getData() {
        // Extras must be read before setData, which loads pathImage, and before any click handler
        // uses path or position.
        position = getIntent().getIntExtra("position", 0);
        pathImage = getIntent().getStringExtra("path");
    }

    private void initViews() {
        imgBack = findViewById(R.id.imgBack);
        imgShow = findViewById(R.id.imgShow);
        layoutBot = findViewById(R.id.layoutBot);
        layoutBotMain = findViewById(R.id.layoutBotMain);
        imgShare = findViewById(R.id.imgShare);
        imgEdit = findViewById(R.id.imgEdit);
        imgDelete = findViewById(R.id.imgDelete);
        layoutShare = findViewById(R.id.layoutShare);
        imgShareInsta = findViewById(R.id.imgShareInsta);
        imgShareFaceBook = findViewById(R.id.imgShareFaceBook);
        imgShareMess = findViewById(R.id.imgShareMess);
        imgShareTwitter = findViewById(R.id.imgShareTwitter);
        imgShareMore = findViewById(R.id.imgShareMore);
        imgDown = findViewById(R.id.imgDown);
        // The layout params are cached once, and both animators change their height field in place
        // and then call requestLayout. The cast fails if layoutShare's parent does not give
        // RelativeLayout params.
        paramsLayoutShare = (RelativeLayout.LayoutParams) layoutShare.getLayoutParams();
    }

    private void initListener() {
        imgBack.setOnClickListener(onClickListener);
        imgShare.setOnClickListener(onClickListener);
        imgEdit.setOnClickListener(onClickListener);
        imgDelete.setOnClickListener(onClickListener);
        imgShareInsta.setOnClickListener(onClickListener);
        imgShareFaceBook.setOnClickListener(onClickListener);
        imgShareMess.setOnClickListener(onClickListener);
        imgShareMore.setOnClickListener(onClickListener);
        imgShareTwitter.setOnClickListener(onClickListener);
        imgDown.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves every button and picks the action by comparing the clicked view with the
     * stored fields. Field initializers run at construction, so it is already set when
     * initListener runs.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == imgBack) {
                intentAlbum(false);
            } else if (v == imgShare) {
                clickIconShare();
            } else if (v == imgDown) {
                clickIconHideShare();
            } else if (v == imgDelete) {
                clickIconDelete();
            } else if (v == imgShareFaceBook) {
                ShareUtils.shareByApp(ShowImageProActivity.this, FACEBOOK, "", pathImage);
            } else if (v == imgShareInsta) {
                ShareUtils.shareByApp(ShowImageProActivity.this, INSTAGRAM, "", pathImage);
            } else if (v == imgShareMess) {
                ShareUtils.shareByApp(ShowImageProActivity.this, MESSENGER, "", pathImage);
            } else if (v == imgShareTwitter) {
                ShareUtils.shareByApp(ShowImageProActivity.this, TWITTER, "", pathImage);
            } else if (v == imgShareMore) {
                ShareUtils.shareMore(ShowImageProActivity.this, pathImage);
            } else if (v == imgEdit) {
                clickIconEdit();
            }
        }
    };

    /**
     * Assigned in initViews before any animation can use it.
     */
    private RelativeLayout.LayoutParams paramsLayoutShare;

    private void clickIconEdit() {
        // The editor is given only the image path.
        Intent intent = new Intent(this, EditImageActivityNew.class);
        intent.putExtra("path", pathImage);
        startActivity(intent);
    }

    private void clickIconDelete() {
        // The file is deleted only in clickOk; cancel and share do nothing, so the image stays and
        // the screen is unchanged.
        DialogUtils.showDialog(this, getString(R.string.delete_mess), new DialogUtils.ExitDialogListener() {
            @Override
            public void clickOk() {
                MethodUtils.deleteFile(ShowImageProActivity.this, pathImage);
                // isDelete true makes the album intent carry this image's path and position.
                intentAlbum(true);
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void clickShare() {

            }
        });
    }

    /**
     * With isDelete false the album intent has no extras. finish() removes this screen, so the
     * album is not stacked on top of it.
     */
    private void intentAlbum(boolean isDelete) {
        Intent intent = new Intent(this, PhotoAlbumActivityNew.class);
        if (isDelete) {
            intent.putExtra("path", pathImage);
            intent.putExtra("position", position);
        }
        startActivity(intent);
        finish();
    }

    private void clickIconHideShare() {
        // Runs the reverse of clickIconShare: height goes from heightBot down to 0 while
        // translationY moves from 0 down to heightBot. The padding follows value / 2, so the
        // image ends with no padding.
        ValueAnimator heightValueAnimator = ValueAnimator.ofInt(heightBot, 0);
        heightValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                paramsLayoutShare.height = value;
                layoutShare.requestLayout();
                imgShow.setPadding(value / 2, value / 2, value / 2, value / 2);
                imgShow.requestLayout();
            }
        });
        heightValueAnimator.setDuration(500);
        heightValueAnimator.start();
        // This runs alongside the height animator for the same 500 ms, so the panel shrinks and
        // slides down at the same time.
        ObjectAnimator va = ObjectAnimator.ofFloat(layoutShare, "translationY", 0, heightBot);
        va.setDuration(500);
        va.start();
        // The listener is attached after start(), but it still gets the end callback because the
        // animation finishes on later frames.
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The same restore runs on end and on cancel, so the main bar and back button come
                // back even if the slide is cut short.
                layoutBotMain.setVisibility(View.VISIBLE);
                layoutShare.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                layoutBotMain.setVisibility(View.VISIBLE);
                layoutShare.setVisibility(View.GONE);
                imgBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The bars are swapped before animating so the share panel is visible during its slide. Height
     * goes from 0 to heightBot and translationY from heightBot to 0. The image padding grows
     * from 0 to heightBot / 2, so with heightBot 200 it ends with 100 px on each side.
     */
    private void clickIconShare() {
        layoutBotMain.setVisibility(View.GONE);
        layoutShare.setVisibility(View.VISIBLE);
        ValueAnimator heightValueAnimator = ValueAnimator.ofInt(0, heightBot);
        heightValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Logs every animation frame.
                Log.d("imgshare", value + " value");
                paramsLayoutShare.height = value;
                layoutShare.requestLayout();
                imgShow.setPadding(value / 2, value / 2, value / 2, value / 2);
                imgShow.requestLayout();
                // The back button is hidden on every frame. Only clickIconHideShare's end or
                // cancel callback makes it visible again.
                imgBack.setVisibility(View.INVISIBLE);
            }
        });
        heightValueAnimator.setDuration(500);
        heightValueAnimator.start();
        // Starts together with the height animator, so the panel grows while sliding up into
        // place.
        ObjectAnimator va = ObjectAnimator.ofFloat(layoutShare, "translationY", heightBot, 0);
        va.setDuration(500);
        va.start();
    }
}
