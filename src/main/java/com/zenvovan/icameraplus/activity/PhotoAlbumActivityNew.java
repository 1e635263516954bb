package com.zenvovan.icameraplus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.adapter.GalleryAdapterNew;
import com.zenvovan.icameraplus.entity.ItemAppGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The saved photos, from the folder ScreenShot saves to, newest first. In the two-column grid
 * every third photo, from the first, is a tall one on the left (isRight 0) and the two after it
 * stack on the right (isRight 1).
 */
public class PhotoAlbumActivityNew extends AppCompatActivity {
    private GalleryAdapterNew adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album_new);
        RecyclerView rcvGallery = findViewById(R.id.rcvGallery);
        rcvGallery.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ArrayList<ItemAppGallery> galleries = loadPhotos();
        adapter = new GalleryAdapterNew(this, new GalleryAdapterNew.onItemClickListener() {
            @Override
            public void onItemClickListener(int position, String path) {
                Intent intent = new Intent(PhotoAlbumActivityNew.this, ShowImageProActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("position", position);
                startActivity(intent);
                // The viewer opens a new album when it is done.
                finish();
            }
        }, galleries);
        rcvGallery.setAdapter(adapter);
    }

    private ArrayList<ItemAppGallery> loadPhotos() {
        ArrayList<ItemAppGallery> galleries = new ArrayList<>();
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "LalaCamera").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(".jpg")) {
                    // Fixed width, so the comparator's string order is the time order.
                    String dateadd = String.format(Locale.US, "%019d", file.lastModified());
                    galleries.add(new ItemAppGallery(file.getAbsolutePath(), dateadd, 0, 0));
                }
            }
        }
        Collections.sort(galleries, ItemAppGallery.comparator);
        for (int i = 0; i < galleries.size(); i++) {
            galleries.get(i).setIsRight(i % 3 == 0 ? 0 : 1);
        }
        return galleries;
    }
}
