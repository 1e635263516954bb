package com.zenvovan.icameraplus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.adapter.StickerPagerPhotoEditAdapter;
import com.zenvovan.icameraplus.entity.DataApp;
import com.zenvovan.icameraplus.fragment.FaceStickerFragmentNew;

/**
 * The menu: opens the album, and shows the catalog that the splash loaded in four pages
 * (downloaded, stickers, backgrounds, animoji).
 */
public class MenuAppActivity extends AppCompatActivity implements FaceStickerFragmentNew.OnDataSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_app);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new StickerPagerPhotoEditAdapter(getSupportFragmentManager(), this, 0));
        findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuAppActivity.this, PhotoAlbumActivityNew.class));
            }
        });
    }

    @Override
    public void onDataSelected(DataApp dataApp) {
        // No camera screen here: the page itself shows the selection.
    }
}
