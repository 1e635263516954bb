/*
 * Shows a horizontal strip of filter choices drawn from the editor's resized bitmap, and sends
 * each pick straight to the host editor activity. The confirm and cancel taps go to the callback
 * passed at construction. onAttach stores the host before onCreateView runs, because onCreateView
 * reads that activity's bmResize. The host must therefore be an EditImageActivityNew. The starting
 * index is highlighted in the adapter and scrolled into view.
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
import com.zenvovan.icameraplus.adapter.FilterEditAdapter;
import com.seu.magicfilter.filter.helper.MagicFilterType;

@SuppressLint("ValidFragment")
public class FilterPhotoFragmentNew extends Fragment {

    private RecyclerView rcvFilter;
    private EditImageActivityNew activityNew;
    /**
     * Index of the filter to highlight when the panel opens; 0 picks the first entry.
     */
    private int selected = 0;
    private OnClickActionFilterNew onClickAction;
    private FilterEditAdapter filterEditAdapter;
    private ImageView imvCheckFilter;
    private ImageView imvCancelFilter;

    /** For the system's recreation; the editor then removes the panel before it shows. */
    public FilterPhotoFragmentNew() {
    }

    /**
     * The index and callback are kept only in fields, so they exist only on instances built with
     * this constructor.
     */
    public FilterPhotoFragmentNew(int selected, OnClickActionFilterNew actionFilterNew) {
        this.selected = selected;
        this.onClickAction = actionFilterNew;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_filter, container, false);
        rcvFilter = rootView.findViewById(R.id.rcvFilter);
        rcvFilter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Picks skip onClickAction entirely. The adapter reports the row position and its
        // MagicFilterType, and both go unchanged to the activity's setFilter.
        filterEditAdapter = new FilterEditAdapter(getContext(), activityNew.bmResize,
                new FilterEditAdapter.OnFilterEditAdapterListener() {
                    @Override
                    public void onFilterSelect(int position, MagicFilterType magicFilterType) {
                        activityNew.setFilter(position, magicFilterType);
                    }
                });

        imvCancelFilter = rootView.findViewById(R.id.imv_cancel_filter);
        imvCheckFilter = rootView.findViewById(R.id.imv_check_vip_filter);
        imvCheckFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAction.onCheck();
            }
        });

        imvCancelFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAction.onCancel();
            }
        });

        // The index is set before the adapter is attached, so the first bind already shows it. An
        // index of 12, for example, is then scrolled onto screen.
        filterEditAdapter.setSelected(selected);
        rcvFilter.setAdapter(filterEditAdapter);
        rcvFilter.scrollToPosition(selected);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activityNew null, and both onCreateView and the filter callback
        // read it.
        if (context instanceof EditImageActivityNew) {
            activityNew = (EditImageActivityNew) context;
        }
    }

    /**
     * Receives only the panel's two button taps; the implementer decides what confirming or
     * cancelling does to the edit.
     */
    public interface OnClickActionFilterNew {

        void onCancel();

        void onCheck();

    }
}
