/*
 * Splash screen that first makes sure storage permission is held, then either loads first-run data
 * or goes straight to the menu. initView runs only once permission is settled, either directly or
 * from onRequestPermissionsResult. On first run it needs a network connection, runs FlashLoadData,
 * and clears the "is_first" flag in TinyDB only when loading succeeds. Both paths open
 * MenuAppActivity after a 2-second delay. The connectivity receiver is registered in onResume and
 * unregistered in onStop only after initView has run.
 */
package com.zenvovan.icameraplus.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.omoshiroilib.util.TinyDB;
import com.zenvovan.icameraplus.pnetwork.ConnectivityReceiver;
import com.zenvovan.icameraplus.syntask.FlashLoadData;
import com.sdsmdg.tastytoast.TastyToast;
import com.wang.avi.AVLoadingIndicatorView;

public class SplashLoadDataActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's own request.
     */
    private final static int REQUEST_PERMISSION_FIRST = 1996;
    private IntentFilter intentFilter;
    private ConnectivityReceiver connectivityReceiver;
    private TinyDB tinyDB;
    /**
     * Set at the end of initView. Until then onResume and onStop skip the receiver, whose fields
     * are still null.
     */
    private boolean isReceiverCreated = false;
    private AVLoadingIndicatorView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission();
    }

    private void checkPermission() {
        // Below LOLLIPOP there is no runtime check and initView runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the read permission is checked, although the request asks for three.
            boolean isGrantStorage = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!isGrantStorage) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_NETWORK_STATE}, REQUEST_PERMISSION_FIRST);
            } else {
                initView();
            }
        } else {
            initView();
        }
    }

    private void initView() {
        // The layout is set here, not in onCreate, so the screen has no content and loading is
        // null while the permission dialog is pending.
        setContentView(R.layout.activity_flash_splash_load_data);
        loading = findViewById(R.id.loading);
        connectivityReceiver = new ConnectivityReceiver();
        intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        tinyDB = new TinyDB(this);
        // The default of true sends a launch with no stored flag down the data-loading path.
        boolean isFirst = tinyDB.getBoolean("is_first", true);
        if (isFirst) {
            //load data
            checkNetwork(ConnectivityReceiver.isConnected());
        } else {
            intentMainActivity();
        }
        findViewById(R.id.tvPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(getString(R.string.policy));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        isReceiverCreated = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_FIRST:
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE because it
                // comes first in the request array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initView();
                } else {
                    showHint("Camera and SDCard access is required by "
                            + getResources().getString(R.string.app_name)
                            + ",please grant the permission in settings.");
                    finish();
                }
                break;
            default:
                // Any other request code also closes the screen.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReceiverCreated)
            registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isReceiverCreated)
            unregisterReceiver(connectivityReceiver);
    }

    private void checkNetwork(boolean isConnected) {
        if (isConnected) {
            loading.setVisibility(View.VISIBLE);
            loadData();
        } else {
            loading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        new FlashLoadData(this, new FlashLoadData.OnLoadDataListener() {
            @Override
            public void onLoadSuccess() {
                // The flag is cleared only on success, so a load that fails or is interrupted runs
                // again on the next launch.
                tinyDB.putBoolean("is_first", false);
                intentMainActivity();
            }
        }).execute();
    }

    private void intentMainActivity() {
        Handler handler = new Handler();
        // Both the first-run and the returning paths wait 2000 ms here before opening the menu and
        // finishing the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashLoadDataActivity.this, MenuAppActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }


    private void showHint(final String hint) {
        // Posts the toast to the UI thread, so showHint can be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                TastyToast.makeText(getApplicationContext(),
                        hint, 1,
                        4);
            }
        });
    }
}
