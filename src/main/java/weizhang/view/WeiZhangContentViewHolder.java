/*
 * Shows exactly one of five content views in a FrameLayout: the list, no-data, loading,
 * input-error and handle views. Each holder's class is the key kept in currentViewType. Asking for
 * the view already shown rebinds or refreshes it in place. A switch clears the container, recycles
 * or releases the previous holder, builds the new view, adds it and then sets its margins. Missing
 * data in the list, input-error and handle methods, or an empty list, falls back to the no-data
 * view, and the loading view is shown from construction.
 */
package weizhang.view;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import display.DisplayUtils;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.weizhang.model.WeiZhangQueryModel;
import cn.callalin.calmetec.weizhang.model.WeizhangRecordModel;
import calmetec.weizhang.ui.WeiZhangInfoFragment;

import java.util.List;

/**
 * 用于管理显示违章列表时变化的内容View
 */
public class WeiZhangContentViewHolder {

    private static final String TAG = "WeiZhangContentViewHolder";
    // 用于显示变化ContentView
    private FrameLayout contentContainer;
    // 缓存无违章View
    private NoDataViewHolder noWeiZhangView;
    private LoadingViewHolder loadingView;
    private InputErrorViewHolder inputErrorView;
    private WeiZhangHandleView handleView;
    private WeiZhangListView listView;

    // 当前View的类型
    private Class currentViewType;

    /**
     * currentViewType starts null, so this first showLoading only clears the container and
     * recycles nothing before adding the loading view.
     */
    public WeiZhangContentViewHolder(FrameLayout contentContainer, WeiZhangInfoFragment host) {
        this.contentContainer = contentContainer;
        noWeiZhangView = new NoDataViewHolder(host);
        loadingView = new LoadingViewHolder(host);
        inputErrorView = new InputErrorViewHolder(host);
        handleView = new WeiZhangHandleView(host);
        listView = new WeiZhangListView(host);

        showLoading();
    }

    public void showWeiZhangList(@Nullable WeiZhangQueryModel data) {
        if (data == null || CollectionUtils.isEmpty(data.getRecordList())) {
            LogUtils.d(TAG, "showWeiZhangListView data is null");
            showNoWeiZhang(null);
            return;
        }

        Class targetViewType = listView.getClass();
        // Same type: rebinding builds a fresh adapter on the list already attached, without
        // touching the container.
        if (currentViewType == targetViewType) {
            LogUtils.d(TAG, "showWeiZhangListView viewType is equals" + currentViewType);
            listView.bindView(data);
        } else {
            removeContentView(currentViewType);
            showView(targetViewType, data);
        }
    }


    public void showNoWeiZhang(@Nullable WeiZhangQueryModel data) {
        // Same type: getView's result is ignored because the view is already in the container;
        // data is never used on the no-data path, including in getContentView.
        if (this.currentViewType == noWeiZhangView.getClass()) {
            LogUtils.d(TAG, "showNoWeiZhangView viewType is equals " + this.currentViewType);
            noWeiZhangView.getView();
        } else {
            removeContentView(this.currentViewType);
            showView(noWeiZhangView.getClass(), data);
        }

    }

    /***
     * 显示加载
     */
    public void showLoading() {
        if (this.currentViewType == loadingView.getClass()) {
            LogUtils.d(TAG, "showNoWeiZhangView viewType is equals " + this.currentViewType);
            loadingView.getView();
        } else {
            removeContentView(this.currentViewType);
            showView(loadingView.getClass(), (WeiZhangQueryModel) null);
        }
    }


    public void showInputError(@Nullable WeiZhangQueryModel data) {
        if (data == null) {
            LogUtils.d(TAG, "showInputErrorView data is null");
            showNoWeiZhang(null);
            return;
        }
        Class targetViewType = inputErrorView.getClass();
        if (currentViewType == targetViewType) {
            LogUtils.d(TAG, "showInputErrorView viewType is equals = " + currentViewType);
            // Rebinds the view already attached with the new data.
            inputErrorView.bind(data);
        } else {
            removeContentView(currentViewType);
            showView(targetViewType, data);
        }
    }


    public void showHandleView(@Nullable WeiZhangQueryModel data) {
        if (data == null) {
            LogUtils.d(TAG, "showWeizhangHandleView data is null");
            showNoWeiZhang(null);
            return;
        }

        Class targetViewType = handleView.getClass();
        if (currentViewType == targetViewType) {
            LogUtils.d(TAG, "showWeizhangHandleView viewType is equals = " + currentViewType);
            // getView on the attached view resets the query button's loading state and installs a
            // new click listener.
            handleView.getView();
        } else {
            removeContentView(currentViewType);
            showView(targetViewType, data);
        }
    }

    public Class getCurrentViewType() {
        return currentViewType;
    }


    @Nullable
    public List<WeizhangRecordModel> getDataList() {
        // Null unless the list is the view on screen.
        return this.currentViewType == WeiZhangListView.class ? listView.getDataList() : null;
    }


    /**
     * Margins must come after addView: views inflated without a parent, as in the handle and list
     * holders, get layout params only when FrameLayout supplies defaults on add, so
     * getLayoutParams before that would be null. currentViewType is updated last.
     */
    private void showView(Class targetViewType, WeiZhangQueryModel data) {
        View contentView = getContentView(targetViewType, data);
        contentContainer.addView(contentView);
        applyContentMargins(targetViewType,contentView);
        this.currentViewType = targetViewType;
    }


    private View getContentView(Class targetViewType, WeiZhangQueryModel data) {
        View contentView = null;
        if (targetViewType == inputErrorView.getClass()) {
            contentView = inputErrorView.bind(data);
        } else if (targetViewType == handleView.getClass()) {
            contentView = handleView.getView();
        } else if (targetViewType == listView.getClass()) {
            contentView = listView.bindView(data);
        } else if (targetViewType == loadingView.getClass()) {
            contentView = loadingView.getView();
        } else {
            // Any unmatched type, including the no-data holder's class, yields the no-data view.
            contentView = noWeiZhangView.getView();
        }
        LogUtils.d(TAG, "getContentView targetViewType = " + targetViewType);
        return contentView;
    }

    private void removeContentView(Class currentViewType) {
        // Children are removed before the holder lets go of its view; a null type, as on the first
        // show, matches no branch and only clears the container.
        contentContainer.removeAllViews();
        if (currentViewType == noWeiZhangView.getClass()) {
            noWeiZhangView.recycle();
        } else if (currentViewType == inputErrorView.getClass()) {
            inputErrorView.recycle();
        } else if (currentViewType == handleView.getClass()) {
            // release nulls the holder's view, so the next show of that type inflates a new one.
            handleView.release();
        } else if (currentViewType == listView.getClass()) {
            listView.release();
        } else if (currentViewType == loadingView.getClass()) {
            loadingView.recycle();
        }
        LogUtils.d(TAG, "removeContentView previousViewType = " + currentViewType);
    }


    //不是显示列表数据的内容与边框间隔
    private void applyContentMargins(Class currentViewType, View contentView) {
        // The list keeps the container's full width; every other view gets 7dp left, top and right
        // margins and none at the bottom.
        if (currentViewType == listView.getClass()) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        int paddingHorizontal = DisplayUtils.dip2px(7.0F);
        int paddingVertical = DisplayUtils.dip2px(7.0F);
        layoutParams.setMargins(paddingHorizontal, paddingVertical, paddingHorizontal, 0);
        contentView.setLayoutParams(layoutParams);
    }
}
