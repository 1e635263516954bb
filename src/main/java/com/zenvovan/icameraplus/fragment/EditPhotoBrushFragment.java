/*
 * Shows the brush icons found under the assets folder "draw/icon" in a horizontal list, with the
 * entry chosen by the constructor preselected. Tapping a brush passes its list position to the
 * hosting editor's `setBrush`. The class's own `onClick` serves the undo and redo buttons, calling
 * `undoDraw` or `redoDraw`. Confirm and cancel go to the callback from the constructor. Undo and
 * redo get an animation when the view is created.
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
import com.zenvovan.icameraplus.adapter.BrushEditAdapter;
import com.zenvovan.icameraplus.omoshiroilib.util.AnimationUtils;
import com.zenvovan.icameraplus.utils.MethodUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class EditPhotoBrushFragment extends Fragment implements BrushEditAdapter.onItemBrushClickListener, View.OnClickListener {

    private ArrayList<String> listBrush;
    private RecyclerView rcvBrush;
    private BrushEditAdapter brushEditAdapter;
    private EditImageActivityNew editImageActivity;
    private ImageView imgUndo, imgRedo;
    private ImageView imvCheck, imvCancel;
    /**
     * The brush index highlighted when the list is built. It is 0 unless the constructor gives
     * another.
     */
    private int select = 0;

    private OnClickActionBrush actionBrush;

    /** For the system's recreation; the editor then removes the panel before it shows. */
    public EditPhotoBrushFragment() {
    }

    @SuppressLint("ValidFragment")
    public EditPhotoBrushFragment(int select, OnClickActionBrush onClickActionBrush) {
        this.select = select;
        this.actionBrush = onClickActionBrush;
    }

    private void findViews(View view) {
        imgRedo = view.findViewById(R.id.imgRedo);
        imgUndo = view.findViewById(R.id.imgUndo);
        imgRedo.setOnClickListener(this);
        imgUndo.setOnClickListener(this);

        // The adapter shows these asset names in listing order, and a tapped entry's position in
        // this list is what reaches `setBrush`.
        listBrush = MethodUtils.getAllFileAssets(getActivity(), "draw/icon");
        rcvBrush = view.findViewById(R.id.rcvBrush);
        rcvBrush.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brushEditAdapter = new BrushEditAdapter(getActivity(), this, listBrush);
        rcvBrush.setAdapter(brushEditAdapter);
        // The selection is applied after the adapter is attached, so the preselected brush shows
        // highlighted from the start.
        brushEditAdapter.setSelect(select);

        imvCancel = view.findViewById(R.id.imv_cancel_brush);
        imvCheck = view.findViewById(R.id.imv_check_vip_brush);

        imvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBrush.onCheck();
            }
        });
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBrush.onCancel();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brush, container, false);
        findViews(view);
        // Undo and redo get different values, 500 and 600, so the two buttons do not animate in
        // lockstep.
        AnimationUtils.slideRightToLeft(imgUndo, 500);
        AnimationUtils.slideRightToLeft(imgRedo, 600);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // `editImageActivity` is set only when the host is the editor, and the brush, undo and
        // redo handlers all call it.
        if (context instanceof EditImageActivityNew) {
            editImageActivity = (EditImageActivityNew) context;
        }
    }

    @Override
    public void onItemBrushClickListener(int position) {
        // The position comes from the adapter and is passed on unchanged.
        editImageActivity.setBrush(position);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons and tells them apart by identity. Only undo and redo
        // are registered with it, so no other view reaches these calls.
        if (v == imgUndo) {
            editImageActivity.undoDraw();
        } else if (v == imgRedo) {
            editImageActivity.redoDraw();
        }
    }

    public interface OnClickActionBrush {
        void onCheck();
        void onCancel();
    }
}
