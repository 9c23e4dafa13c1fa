package startup.layout;

import android.support.annotation.LayoutRes;
import android.support.annotation.RestrictTo;
import android.view.View;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * 对当前广告对外展示的{@link View} 进行个性化处理
 * <p>
 * 目前特指适配图片尺寸，从而有针对性的修改广告图片的宽高.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ViewHandler {

    /**
     * 对特定的广告图片进行适配
     *
     * @param view       当前的 {@link View}
     * @param layoutId   当前使用的布局ResId
     * @param ad         广告数据封装
     * @param adItem     单个广告内容详情
     * @param adOptions  广告业务参数
     * @return true : 已经修改广告图片的比例
     */
    boolean fitImage(View view, @LayoutRes int layoutId, Ad ad, AdItem adItem, AdOptions adOptions) throws Exception;
}
