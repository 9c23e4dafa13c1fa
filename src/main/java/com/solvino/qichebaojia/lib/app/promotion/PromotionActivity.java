/*
 * Car-price library screen opened by route.RouteRegistry (the decline-list route): the cars of the
 * user's city that dealers sell below the guide price, biggest cut first, shown by
 * PromotionItemAdapter and loaded a page at a time as the list reaches its end.
 */
package com.solvino.qichebaojia.lib.app.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solvino.qichebaojia.lib.app.base.BaseActivity;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.CarPromotionEntity;
import com.solvino.qichebaojia.lib.utils.ToastHelper;

import java.util.List;

import app.solbenix.CarPromotionView;
import presenter.CarPromotionPresenter;

public class PromotionActivity extends BaseActivity implements CarPromotionView {
    private PromotionItemAdapter adapter;
    private CarPromotionPresenter presenter;
    private boolean loadingMore;

    public static void start(Context context, EntrancePageBase protocol) {
        Intent intent = new Intent(context, PromotionActivity.class);
        intent.putExtra("entrance_page_protocol", protocol);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getStatName());
        ListView list = new ListView(this);
        adapter = new PromotionItemAdapter(this, this, null, EntrancePage.Second.JJLB);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && presenter.isHasMore() && !loadingMore) {
                    loadingMore = true;
                    presenter.loadMorePromotions(AreaContext.getInstance().getCityCode());
                }
            }
        });
        getContentFrame().addView(list, 0);
        presenter = new CarPromotionPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initData() {
        presenter.loadPromotions(AreaContext.getInstance().getCityCode());
    }

    @Override
    protected void reload() {
        initData();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoadingView();
        }
    }

    @Override
    public void onPromotionError(int code, String message) {
        showError();
    }

    @Override
    public void onPromotionMoreError(int code, String message) {
        loadingMore = false;
        ToastHelper.show(message);
    }

    @Override
    public void showPromotionList(List<CarPromotionEntity> list) {
        adapter.getData().clear();
        appendPromotionList(list);
        if (adapter.getCount() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void appendPromotionList(List<CarPromotionEntity> list) {
        loadingMore = false;
        if (list != null) {
            adapter.getData().addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getStatName() {
        return "降价列表";
    }
}
