/*
 * Lists the border icon assets under "border/icon" in a horizontal strip, using the fragment
 * itself as the adapter's item listener. Each tapped position is passed to the host editor's
 * selectBorder, while confirm and cancel go to the callback given at construction. onAttach must
 * capture the host before onCreateView builds the views, since item taps use that reference. The
 * starting index is highlighted and scrolled into view when the view is built.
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

import com.zenvovan.icameraplus.R;
import com.zenvovan.icameraplus.activity.EditImageActivityNew;
import com.zenvovan.icameraplus.adapter.EditPhotoBorderAdapter;
import com.zenvovan.icameraplus.utils.MethodUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PhotoEditBorderFragment extends Fragment implements EditPhotoBorderAdapter.onItemClickListener {

    private RecyclerView rcvBorder;
    private EditImageActivityNew editImageActivity;
    /**
     * Asset names in listing order; a row's position here is the same number handed to
     * selectBorder.
     */
    private ArrayList<String> borders;
    /**
     * Starting highlight; 0 is the first listed border.
     */
    private int selected = 0;
    private EditPhotoBorderAdapter adapter;
    private OnClickActionBorder actionBorder;
    private ImageView imvFrameCancel;
    private ImageView imvFrameCheck;

    /** For the system's recreation; the editor then removes the panel before it shows. */
    public PhotoEditBorderFragment() {
    }

    @SuppressLint("ValidFragment")
    public PhotoEditBorderFragment(int selected, OnClickActionBorder onClickActionBorder) {
        this.selected = selected;
        this.actionBorder = onClickActionBorder;
    }

    /**
     * Called from onCreateView, so the asset list is read again and the adapter rebuilt each time
     * the view is created.
     */
    private void findViews(View v) {
        borders = MethodUtils.getAllFileAssets(getActivity(), "border/icon");
        rcvBorder = v.findViewById(R.id.rcvBorder);
        rcvBorder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new EditPhotoBorderAdapter(getActivity(), this, borders);
        rcvBorder.setAdapter(adapter);
        adapter.setSelected(selected);
        // A starting index of 3, for example, brings the fourth icon onto screen.
        rcvBorder.scrollToPosition(selected);


        imvFrameCancel = v.findViewById(R.id.imv_cancel_frame);
        imvFrameCheck = v.findViewById(R.id.imv_check_vip_frame);
        imvFrameCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBorder.onCheck();
            }
        });

        imvFrameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBorder.onCancel();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_border, container, false);
        findViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With any other host editImageActivity stays null, and the item click handler
        // dereferences it.
        if (context instanceof EditImageActivityNew) {
            editImageActivity = (EditImageActivityNew) context;
        }
    }

    @Override
    public void onItemClickListener(int position) {
        // Only the position is passed; turning it into a border image is left to the activity.
        editImageActivity.selectBorder(position);
    }

    public interface OnClickActionBorder {
        void onCancel();

        void onCheck();
    }
}
