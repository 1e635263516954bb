/*
 * Shows a five-column grid of items for one category, read from Realm by position: 1 stickers, 2
 * backgrounds, 3 animoji, anything else downloaded items. Tapping a downloaded item broadcasts its
 * id and reports it to the listener. Tapping one not yet downloaded starts a download if
 * connected, and on success marks it downloaded in Realm, then broadcasts and reports the same
 * way. Each instance registers a receiver for that broadcast from `onResume` to `onDestroy`. The
 * receiver reloads the list and highlights the broadcast id, keeping grids of different categories
 * in step. Position and padding are kept in the arguments, and the listener can come from the
 * host, so a recreated instance still works.
 */
package com.zenvovan.icameraplus.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.adapter.FaceStickerAdapter;
import com.zenvovan.icameraplus.entity.DataApp;
import com.zenvovan.icameraplus.pnetwork.ConnectivityReceiver;
import com.zenvovan.icameraplus.realm.RealmController;
import com.zenvovan.icameraplus.syntask.SkillDownloadData;

import io.realm.RealmResults;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class FaceStickerFragmentNew extends Fragment {

    private RecyclerView rcvFaceSticker;
    private FaceStickerAdapter adapter;
    private int position;
    private OnDataSelectedListener onDataSelectedListener;
    private RealmResults<DataApp> dataApps;
    private boolean isDownloading;
    private TextView tvMess;
    private IntentFilter intentFilterDownloaded;
    private DownloadedReceiver downloadedReceiver;
    /**
     * The action and the extra key are shared by the sender and the receiver, and both sides must
     * use these same constants.
     */
    public static final String BROADCAST_DOWNLOADED = "broadcast_downloaded";
    public static final String ID_DATA_SELECTED = "id_data_selected";
    private int paddingBottom;

    /** For the system's recreation: the arguments give the category, and the host listens. */
    public FaceStickerFragmentNew() {
    }

    /**
     * The values also go into the arguments, so an instance rebuilt through the empty constructor
     * reads the same category and padding.
     */
    public FaceStickerFragmentNew(int position, OnDataSelectedListener onDataSelectedListener, int paddingBottom) {
        this.position = position;
        this.onDataSelectedListener = onDataSelectedListener;
        this.paddingBottom = paddingBottom;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putInt("paddingBottom", paddingBottom);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is used only when the constructor gave no listener, so a listener passed in
        // keeps priority.
        if (onDataSelectedListener == null && context instanceof OnDataSelectedListener) {
            onDataSelectedListener = (OnDataSelectedListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_face_sticker_new, container, false);
        // Read from the arguments rather than the fields, because after recreation only the
        // arguments hold these values.
        position = getArguments().getInt("position");
        paddingBottom = getArguments().getInt("paddingBottom");
        downloadedReceiver = new DownloadedReceiver();
        intentFilterDownloaded = new IntentFilter(BROADCAST_DOWNLOADED);
        dataApps = getDataFromRealm();
        tvMess = view.findViewById(R.id.tvMess);
        rcvFaceSticker = view.findViewById(R.id.rcvFaceSticker);
        rcvFaceSticker.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new FaceStickerAdapter(getContext(), dataApps, onFaceStickerClickListener);
        rcvFaceSticker.setAdapter(adapter);
        // Only the bottom gets padding, which lets the last row scroll clear of whatever the host
        // lays over the grid.
        rcvFaceSticker.setPadding(0, 0, 0, paddingBottom);
        if (dataApps.size() == 0) {
            tvMess.setVisibility(View.VISIBLE);
        } else {
            tvMess.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(downloadedReceiver, intentFilterDownloaded);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(downloadedReceiver);
    }

    /**
     * The position picks the Realm query. For example, 2 gives backgrounds, while 0 or any value
     * other than 1 to 3 gives all downloaded items.
     */
    private RealmResults<DataApp> getDataFromRealm() {
        switch (position) {
            case 1:
                return RealmController.getInstance().getAllSticer();
            case 2:
                return RealmController.getInstance().getAllBackround();
            case 3:
                return RealmController.getInstance().getAllAnimoji();
            default:
                return RealmController.getInstance().getAllDownloaded();
        }
    }


    private FaceStickerAdapter.OnFaceStickerClickListener onFaceStickerClickListener = new FaceStickerAdapter.OnFaceStickerClickListener() {
        @Override
        public void onClickFaceSticker(final DataApp dataApp, int position) {
            // isDownloading allows one download at a time per fragment. Taps on items not yet
            // downloaded are ignored meanwhile, but downloaded items stay selectable.
            if (!dataApp.isDownload()) {
                if (!isDownloading) {
                    downloadFaceSticker(dataApp, position);
                }
            } else {
                Intent intent = new Intent(BROADCAST_DOWNLOADED);
                intent.putExtra(ID_DATA_SELECTED, dataApp.getId());
                getActivity().sendBroadcast(intent);
                onDataSelectedListener.onDataSelected(dataApp);
            }
        }
    };

    private void downloadFaceSticker(final DataApp dataApp, final int position) {
        if (ConnectivityReceiver.isConnected()) {
            isDownloading = true;
            // Marks this grid position as downloading. Both callbacks clear it with -1 and reset
            // `isDownloading`, so a failure unblocks further taps.
            adapter.setDownloading(position);
            // The application context stays when the fragment is detached before the callback.
            final Context context = getActivity().getApplicationContext();
            new SkillDownloadData(getActivity(), dataApp.getLinkDownLoad(), dataApp.getType(), new SkillDownloadData.OnDownloadDataListener() {
                @Override
                public void onSuccess(String fileUnzip) {
                    isDownloading = false;
                    adapter.setDownloading(-1);
                    // Stores the unzipped file, the downloaded flag and the current time in
                    // milliseconds for this id before the grid refreshes.
                    RealmController.getInstance().updateData(dataApp.getId(), fileUnzip, true, Calendar.getInstance().getTimeInMillis());
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(BROADCAST_DOWNLOADED);
                    intent.putExtra(ID_DATA_SELECTED, dataApp.getId());
                    // The broadcast also reaches this fragment's own receiver while it is
                    // registered, so this grid reloads and highlights the new item like the
                    // others.
                    context.sendBroadcast(intent);
                    onDataSelectedListener.onDataSelected(dataApp);
                }

                @Override
                public void onFailure() {
                    isDownloading = false;
                    adapter.setDownloading(-1);
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();

                }
            }).execute();
        } else {
            Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private class DownloadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra gives 0 as the id.
            long idSelected = intent.getLongExtra(ID_DATA_SELECTED, 0);
            dataApps = getDataFromRealm();
            adapter.setListFaceSticker(dataApps);
            adapter.setSelected(idSelected);
            // The result is -1 when the id is not in this category's list, for example an item
            // chosen in another tab, and then the grid does not scroll.
            int positon = adapter.positionSeleted();
            if (positon != -1) {
                rcvFaceSticker.scrollToPosition(positon);
            }
            // Shown only while this category's list is empty.
            tvMess.setVisibility(dataApps.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnDataSelectedListener {
        void onDataSelected(DataApp dataApp);
    }
}
