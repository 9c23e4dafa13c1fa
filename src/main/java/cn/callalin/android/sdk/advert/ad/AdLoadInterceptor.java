package cn.callalin.android.sdk.advert.ad;

import ad.view.AdLayoutConfig;

/**
 * Hooks around one load. A throw from onBeforeLoad aborts the load before any request is made.
 */
interface AdLoadInterceptor {
    /**
     * 请求数据前，用于和客户端交互的事件
     */
    void onBeforeLoad(AdLayoutConfig config) throws Throwable;

    /**
     * 数据加载后，最后一个更新UI的机会
     *
     * @param data   原始的广告数据
     * @param config 加载该广告的配置信息
     * @return 处理后的广告数据；返回null将视为加载失败
     */
    AdLoader2.AdLoadResult onLoaded(AdLoader2.AdLoadResult data, AdLayoutConfig config) throws Throwable;

    /**
     * 加载出错的回调。
     */
    void onLoadError(Throwable throwable, AdLayoutConfig config) throws Throwable;
}
