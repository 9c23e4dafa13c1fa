package cn.callalin.android.sdk.advert.ad;

/**
 * 广告加载dismiss结口
 */
public interface AdLoadCallback2 extends AdDismissListener, AdLoadCallback {

}
