package com.solvino.qichebaojia.lib.app.base;

/**
 * A view that can show or hide a loading hint while data loads.
 */
public interface LoadingView extends BaseView {

    /**
     * 数据加载中展示loading提示
     *
     * @param show true:展示，false:隐藏
     */
    void showLoading(boolean show);
}
