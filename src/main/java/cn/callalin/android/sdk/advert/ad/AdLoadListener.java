package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * 广告加载接口2
 */
interface AdLoadListener {

    /**
     * 广告加载完成的接口
     */
    void onAdLoaded(Ad ad);

    /**
     * 广告加载异常时接口
     */
    void onAdError(Throwable e);
}
