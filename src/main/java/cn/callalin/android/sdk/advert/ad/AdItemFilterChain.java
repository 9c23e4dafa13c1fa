/*
 * Builds the ordered list of checks that decide whether an ad item is dropped before display. Each
 * check returns true to mean "remove this item". The constructor registers them in a fixed order:
 * the caller's own filter if one is set, the schedule window, the absolute start and expiry times,
 * and the image aspect ratio. Every check that removes an item writes an item log, and logFilter
 * also shows a debug toast. The list only grows through addFilter, which skips nulls and repeats,
 * and callers read it through getFilters as a read-only view.
 */
package cn.callalin.android.sdk.advert.ad;

import android.graphics.Bitmap;

import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import advert.support.AdStatistics;
import advert.support.AdUtils;
import advert.support.ImageLoader;
import ad.debug.AdLogger;
import ad.debug.DebugSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告列表项的过滤链
 * 这是一个集合，包括了一些常规的广告条目过滤规则
 * 也包括用户自定义的广告条目过滤逻辑
 */
class AdItemFilterChain extends AdOptions.AdItemFilterGroup {
    /**
     * 广告过滤集合
     */
    private List<AdOptions.AdItemFilter> filters;
    /**
     * 广告请求参数
     */
    private final AdOptions options;

    /**
     * Three or four filters are added here, depending on whether the options carry a caller
     * filter. The options reference is kept so that each check reads the slot id, ratio and
     * tolerance from it when it runs.
     */
    public AdItemFilterChain(final AdOptions options) {
        filters = new ArrayList<>();

        this.options = options;

        // 1. 用户自定义的行为
        if (options.getAdItemFilter() != null) {
            // This check is registered only when a caller filter exists at construction time, and
            // it runs ahead of the built-in checks. Any exception it throws propagates out of
            // filter.
            addFilter(new AdOptions.AdItemFilter() {
                @Override
                public boolean filter(AdItem adItem) throws Exception {
                    // The caller filter is looked up again on every call instead of being captured
                    // once, so its decision is taken as it is at the moment the item is checked.
                    boolean needFilter = options.getAdItemFilter().filter(adItem);

                    if (needFilter) {
                        logFilter("自定义过滤", options.getAdId(), adItem);
                        AdLogger.logAdItem(adItem, "A item of ad removed for user custom filter", AdLogType.INFO);
                    }

                    return needFilter;
                }
            });
        }

        // 2. 过滤无效时间内的广告
        addFilter(new AdOptions.AdItemFilter() {
            @Override
            public boolean filter(AdItem adItem) throws Exception {
                // An item is removed when AdUtils reports that it is outside its schedule. The log
                // records the item's show condition so the rejected rule can be seen.
                boolean needFilter = !AdUtils.isWithinSchedule(adItem);
                if (needFilter) {
                    logFilter("时间过滤", options.getAdId(), adItem);
                    AdLogger.logAdItem(adItem, "A item of ad removed for show condition:" + adItem.getCondition(), AdLogType.INFO);
                }
                return needFilter;
            }
        });

        // 3. 过滤无效的广告资源(比如开始时间未到，过期时间已过)
        addFilter(new AdOptions.AdItemFilter() {
            @Override
            public boolean filter(AdItem adItem) throws Exception {

                boolean needFilter = false;

                long startTime = adItem.getStartTime();
                long expiredTime = adItem.getExpiredTime();
                long now = System.currentTimeMillis();

                // A start or expiry time of zero or less switches that bound off. The start is
                // tested first, so an item that has not started and is also past its expiry is
                // logged only as a start-time removal.
                if (startTime > 0 && startTime > now) {
                    needFilter = true;
                    logFilter("开始时间过滤", options.getAdId(), adItem);
                    AdLogger.logAdItem(adItem, "A item of ad removed for StartTime(" + AdUtils.formatDate(startTime) + "),but now is:" + AdUtils.formatDate(now),
                            AdLogType.INFO, AdLogType.ERROR);
                } else if (expiredTime > 0 && now > expiredTime) {
                    needFilter = true;
                    logFilter("过期时间过滤", options.getAdId(), adItem);
                    AdLogger.logAdItem(adItem, "A item of ad removed for ExpiredTime(" + AdUtils.formatDate(expiredTime) + "),but now is:" + AdUtils.formatDate(now),
                            AdLogType.INFO, AdLogType.ERROR);
                }
                return needFilter;
            }
        });

        // 4. 其他
        addFilter(new AdOptions.AdItemFilter() {
            @Override
            public boolean filter(AdItem adItem) throws Exception {
                boolean needFilter = false;

                String imageUrl = adItem.getImageUrl();

                // The ratio check runs only when the item has an image URL and a positive target
                // ratio is configured. Otherwise the item is kept.
                if (!StringUtils.isEmpty(imageUrl) && !(options.getAspectRatio() <= 0)) {
                    // A null bitmap, or one with zero width or height, skips the comparison, so
                    // the item is kept rather than removed.
                    Bitmap bitmap = ImageLoader.getBitmap(AdItemFilterChain.this.options.getAdId(), adItem.getAdvertId(), imageUrl);

                    if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                        // For example, a 1080x540 image gives 2.0. With a target of 2.0 the
                        // difference is 0 and the item stays. A 1080x1080 image gives 1.0, a
                        // difference of 1.0, which exceeds a tolerance of 0.1 and removes the
                        // item.
                        final float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                        final float dif = Math.abs(ratio - options.getAspectRatio());

                        // Only a difference strictly greater than the tolerance removes the item,
                        // so a difference equal to the tolerance is kept. Both outcomes are logged
                        // with the measured and required values.
                        if (dif > options.getMaxAspectRatioDif()) {
                            needFilter = true;

                            logFilter("宽高比过滤", options.getAdId(), adItem);
                            AdStatistics.recordEventWithIds("图片比例异", adItem.getAdId(), adItem.getAdvertId());
                            AdLogger.logAdItem(adItem, "广告位" + options.getAdId() + "资源" + adItem.getAdvertId()
                                    + "被移除，ratio:" + ratio + "，要求Ratio:" + options.getAspectRatio()
                                    + "，dif:" + dif + "，maxDif:" + options.getMaxAspectRatioDif(), AdLogType.INFO);
                        } else {
                            AdLogger.logAdItem(adItem, "广告位" + options.getAdId() + "资源" + adItem.getAdvertId()
                                    + "，ratio:" + ratio + "，要求Ratio:" + options.getAspectRatio()
                                    + "，dif:" + dif + "，maxDif:" + options.getMaxAspectRatioDif(), AdLogType.INFO);
                        }
                    }
                }

                return needFilter;
            }
        });
    }

    /**
     * The toast appears only when debug mode is on and the item is non-null. It carries the
     * check's label and the slot, advert and resource ids.
     */
    private void logFilter(String function, int adId, AdItem adItem) {
        if (adItem != null && DebugSettings.getInstance().isDebugEnable()) {
            String log = "adId:" + adId
                    + ",advertId:" + adItem.getAdvertId()
                    + ",resId:" + adItem.getResourceId();

            DebugSettings.showErrorToast("[" + function + "]" + log);
        }
    }

    @Override
    public void addFilter(AdOptions.AdItemFilter filter) {
        // Duplicates are found with List.contains, which uses equals. The anonymous filters above
        // are all distinct objects, so this only stops the same instance from being added twice.
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    @Override
    public List<AdOptions.AdItemFilter> getFilters() {
        // Callers get a read-only view of the live list. A filter added later is visible through a
        // view obtained earlier.
        return Collections.unmodifiableList(filters);
    }
}
