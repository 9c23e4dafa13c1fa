/*
 * Fragment that lists the panorama rows of the compared cars vertically, or shows a no-data text
 * when there are none. It owns imageList and hands that same object to AppearancePanoramaAdapter,
 * so setImages refills the shared list and then notifies the adapter. setImages may be called
 * before the view exists; the data is kept and shown once createView builds the list.
 */
package com.solvino.qichebaojia.lib.app.configuration;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.core.utils.CollectionUtils;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.app.base.BaseCarFragment;
import com.solvino.qichebaojia.lib.model.entity.CompareAppearanceImageItem;

import java.util.ArrayList;

/**
 * 多车对比-外观-全景图
 *
 */
public class AppearancePanoramaFragment extends BaseCarFragment{

    private RecyclerView recyclerView;
    private TextView noDataText;
    private LinearLayoutManager layoutManager;
    private AppearancePanoramaAdapter adapter;

    /**
     * Created with the fragment, not the view, so images set before createView survive and are
     * what the adapter gets.
     */
    private ArrayList<CompareAppearanceImageItem> imageList = new ArrayList<>();

    public static AppearancePanoramaFragment newInstance() {
        AppearancePanoramaFragment fragment = new AppearancePanoramaFragment();
        return fragment;
    }

    @Override
    public void parseArguments(Bundle arguments) {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mcbd__appearance_panorama_frag, container, false);
        noDataText = (TextView) view.findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AppearancePanoramaAdapter(imageList);
        recyclerView.setAdapter(adapter);
        // Applies the empty state for data that arrived before the view was built.
        updateEmptyState();
        return view;
    }

    @Override
    protected void initData() {
    }

    private void updateEmptyState() {
        // Both views are null until createView runs; the state is then set later from createView.
        if (noDataText != null && recyclerView != null) {
            if (CollectionUtils.isEmpty(imageList)) {
                noDataText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            } else {
                noDataText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refills the list in place so the adapter, which holds the same reference, sees the new
     * items. imageItemList must not be null, because ArrayList.addAll throws on null.
     */
    public void setImages(ArrayList<CompareAppearanceImageItem> imageItemList) {
        imageList.clear();
        imageList.addAll(imageItemList);
        updateEmptyState();
        // Before createView there is no adapter; the stored list is picked up when it is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getStatName() {
        return "内饰/外观-子页";
    }
}
