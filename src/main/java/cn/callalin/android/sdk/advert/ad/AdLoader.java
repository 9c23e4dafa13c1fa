package cn.callalin.android.sdk.advert.ad;

import ad.view.AdLayoutConfig;

interface AdLoader {

    /**
     * Loads on the calling thread and reports failure by throwing.
     */
    AdLoader2.AdLoadResult loadSync(AdLayoutConfig adLayoutConfig) throws Throwable;

    /**
     * 绑定一个主动加载数据的监听事件
     *
     * @param config   配置参数
     * @param listener 事件回调。如果传null，则不需要回调
     */
    <T extends AdLoadCallback2> void bindListener(AdLayoutConfig config, T listener);

    /**
     * Releases the resources.
     */
    void release();

}
