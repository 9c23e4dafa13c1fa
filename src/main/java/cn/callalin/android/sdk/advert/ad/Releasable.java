package cn.callalin.android.sdk.advert.ad;

/**
 * 可释放资源的对象。
 */
public interface Releasable {
    /**
     * 释放资源
     */
    void release();
}
