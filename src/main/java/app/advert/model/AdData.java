/*
 * Pairs an ad key with a nullable Ad and nullable AdOptions; only the ad and the options can be
 * replaced after construction.
 */
package app.advert.model;

import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * 广告及其配置
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdData {
    // 为 null 时保存为空字符串
    private String key;

    @Nullable
    private Ad ad;

    @Nullable
    private AdOptions adOptions;

    public AdData(@Nullable String key, @Nullable Ad ad, @Nullable AdOptions adOptions) {
        // After this substitution getKey never returns null, and a null key can no longer be told
        // apart from an empty one.
        this.key = key == null ? "" : key;
        this.ad = ad;
        this.adOptions = adOptions;
    }

    /**
     * 获取 key
     *
     * @return key，不为 null
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取广告
     *
     * @return 广告
     */
    @Nullable
    public Ad getAd() {
        return ad;
    }

    public void setAd(@Nullable Ad ad) {
        this.ad = ad;
    }

    /**
     * 获取广告配置
     *
     * @return 广告配置
     */
    @Nullable
    public AdOptions getAdOptions() {
        return adOptions;
    }

    public void setAdOptions(@Nullable AdOptions adOptions) {
        this.adOptions = adOptions;
    }
}
