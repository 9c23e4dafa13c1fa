/*
 * Carousel variant built on AdItemContainerSlideImpl. After the parent constructor runs with a
 * null ad, it appends a default image entry when adOptions gives an image resource id above zero.
 * That entry uses a separate options instance with view and click tracking turned off, and it is
 * added with refresh, so the children are rebuilt at once. The loop count is fixed at -1 whatever
 * the ad is.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.callalin.android.sdk.advert.util.AdLog;
import cn.callalin.android.sdk.advert.util.AdErrorReporter;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.event.EventBus;

/**
 * 基于 AdItemContainerSlideImpl 的轮播容器，可附加默认图
 */
class FadeContainerSlideImpl extends AdItemContainerSlideImpl {

    public FadeContainerSlideImpl(boolean displayIndicator, Context context, int startPosition, AdOptions adOptions, EventBus eventBus) {
        super(displayIndicator, context, startPosition, null, adOptions, eventBus);
        if (null != adOptions) {
            final int defaultImageId = adOptions.getDefaultImageId();
            // An id of zero or below only logs a message and adds no default entry.
            if (0 >= defaultImageId) {
                AdLog.verbose(FadeContainerSlideImpl.class.getSimpleName() + ": can not found default ad image,skip add default View.");
            } else {
                Ad ad = new Ad();
                ad.setId(adOptions.getAdId());

                try {
                    // 关闭所有默认图关联的埋点
                    AdOptions defaultAdOptions = adOptions.getClass().newInstance();
                    adOptions.copy(defaultAdOptions);
                    defaultAdOptions.getTrackOptions().setViewTrackEnable(false);
                    defaultAdOptions.getTrackOptions().setClickTrackEnable(false);

                    // The anonymous AdItemView shows the configured resource in place of ad
                    // content.
                    final AdItemView defaultView = new AdItemView(context, startPosition, ad, defaultAdOptions) {

                        private ImageView defaultImageView;

                        @Override
                        protected View createDefaultView(Context context, AdOptions adOptions) {
                            // The ImageView is built once and reused; FIT_CENTER keeps the image's
                            // aspect ratio inside the page, unlike the stretched image in the
                            // forever container.
                            if (null == defaultImageView) {
                                defaultImageView = new ImageView(context);
                                defaultImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                defaultImageView.setImageResource(adOptions.getDefaultImageId());
                            }
                            return defaultImageView;
                        }
                    };
                    // Location -3 appends the entry, and passing true makes addCustomView call
                    // updateView straight away.
                    addCustomView(new AdView.ViewInfo(defaultView, -3), true);
                } catch (Exception e) {
                    // Any failure while creating the options or the view is reported, and the
                    // container is left without a default entry.
                    AdErrorReporter.report(null, new RuntimeException(e));
                }
            }
        }
    }

    @Override
    public int getLoopCount() {
        return -1;
    }

    @Override
    public void addCustomView(AdView.ViewInfo viewInfo, boolean isRefresh) {
        if (viewInfo.getInsertLocation() == -1) { // 末尾
            viewInfoList.add(viewInfo);
        } else if (viewInfo.getInsertLocation() == -2) { // 头部
            viewInfoList.add(0, viewInfo);
        } else if (viewInfo.getInsertLocation() == -3) { // 默认图
            viewInfoList.add(viewInfo);
        } else if (viewInfo.getInsertLocation() <= viewInfoList.size()) { // 指定位置（不越界）
            viewInfoList.add(viewInfo.getInsertLocation(), viewInfo);
        }

        if (isRefresh) {
            updateView();
        }
    }
}
