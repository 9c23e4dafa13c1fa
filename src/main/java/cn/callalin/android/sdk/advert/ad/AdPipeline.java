/*
 * Runs a loaded ad result through a fixed sequence of steps before display. The steps filter items
 * and load their images, copy locally stored click and view state onto the items, and blur images
 * that don't fit the layout. They then inflate, measure and display one view per item, and finally
 * fit images into those views on the main thread. Every step takes and returns the same
 * AdLoadResult, writing into its ad list, image map, bitmap store and view cache. Filtering throws
 * when nothing is left, so later steps only see a non-empty list. Inflation and the layout pass
 * block the calling thread on CountDownLatches until the asynchronous or main-thread work reports
 * back.
 */
package cn.callalin.android.sdk.advert.ad;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.advert.check.AdCheckerFactory;
import app.advert.check.ImageFitChecker;
import ad.view.AdLayoutConfig;
import advert.dao.AdvertDao;
import ad.debug.AdLogger;
import ad.debug.DebugSettings;
import advert.support.AdUtils;
import advert.support.DurationTimer;
import advert.support.ImageLoader;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContent;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.sdk.advert.db.entity.AdItemEntity;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.exception.AdListNotFoundException;
import cn.callalin.android.sdk.advert.exception.ImageLoadFailException;
import cn.callalin.android.sdk.advert.priv.data.AdViewManager;
import cn.callalin.android.sdk.advert.priv.item.AbstractAdItemView;
import cn.callalin.android.sdk.advert.priv.item.AdItemViewFactory;
import cn.callalin.android.sdk.advert.priv.item.ImageItem;
import inflater.AsyncLayoutInflater;
import startup.layout.ViewHandler;
import startup.layout.ViewHandlerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class AdPipeline {

    /**
     * Chains the steps in a fixed order. Exceptions from filterAds, such as
     * AdListNotFoundException or ImageLoadFailException, propagate to the caller. This timer
     * measures the whole chain, while each step also logs its own elapsed time.
     */
    static AdLoader2.AdLoadResult process(final AdLayoutConfig config, final AdLoader2.AdLoadResult result) throws Exception {
        DurationTimer timer = DurationTimer.startForAd(config.getAdOptions().getAdId());
        // The innermost call runs first: filterAds, then applyServerLogic, then blurBackground.
        // Blurring therefore sees only items that survived filtering and already carry their show
        // type and local state.
        AdLoader2.AdLoadResult ret = blurBackground(
                applyServerLogic(
                        filterAds(config.getAdOptions(), result),
                        config.getAdOptions()
                ),
                config
        );
        // Inflation runs after blurring, so bitmaps stored with putBitmap are already in the
        // result that displayItem hands to the item views.
        ret = inflateItems(ret, config.getAdOptions());
        // Must follow inflation because it reads the view cache that inflateItems filled; it
        // returns only after the main thread has run the pass.
        optimizeLayoutOnMain(ret, config);
        timer.logElapsed("total-process");
        return ret;
    }

    /**
     * Posts the layout pass to the main thread and waits on a one-count latch. The latch is
     * released in finally, so an exception inside optimizeLayouts is printed and still lets the
     * caller continue. An interrupt while waiting is printed, and the method returns without
     * waiting further.
     */
    private static void optimizeLayoutOnMain(final AdLoader2.AdLoadResult result, final AdLayoutConfig config) {
        DurationTimer timer = DurationTimer.startForAd(config.getAdOptions().getAdId());
        final CountDownLatch latch = new CountDownLatch(1);
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    optimizeLayouts(result, config.getAdOptions());
                } catch (Exception e) {
                    new RuntimeException("已经catch", e).printStackTrace();
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        timer.logElapsed("total-optimizeLayoutOnMain");
    }

    /**
     * For each item, finds the view cached under its advert id, picks a ViewHandler by the layout
     * resource of the item's style, and lets it fit the images into that view. Items with no
     * cached view or no handler for their layout are logged and skipped. A handler failure on one
     * item is logged without stopping the others.
     */
    private static void optimizeLayouts(AdLoader2.AdLoadResult result, AdOptions adOptions) {
        if (result == null) {
            return;
        }
        for (AdItem item : result.ad.getList()) {
            View layout = result.getViewCache().get(item.getAdvertId());

            if (layout == null) {
                AdLogger.logAd(result.ad, "layout not found,abandon optimize", AdLogType.DEBUG);
                continue;
            }
            AdViewBuilder.AdStyleConfig adStyleConfig = AdViewBuilder.getInstance().getStyleConfig(result.ad, item, adOptions);
            int layoutId = adStyleConfig.getLayoutResId();
            ViewHandler optimizer = ViewHandlerFactory.forLayout(layoutId);
            if (optimizer == null) {
                AdLogger.logAd(result.ad, "layoutOptimizer not found,abandon optimize", AdLogType.DEBUG);
                continue;
            }
            try {
                optimizer.fitImage(layout, layoutId, result.ad, item, adOptions);
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.logAd(result.ad, "layoutOptimizer error:" + e, AdLogType.ERROR);
            }
        }
    }

    /**
     * Inflates one layout per item asynchronously, then waits until a latch sized to the item
     * count reaches zero. A result with no items, or whose style uses a dynamic layout, is
     * returned unchanged with no views cached. Each finished view is stored in the view cache
     * under its item's advert id and then measured and displayed.
     */
    private static AdLoader2.AdLoadResult inflateItems(final AdLoader2.AdLoadResult result, final AdOptions options) {
        DurationTimer timer = DurationTimer.startForAd(options.getAdId());
        if (result == null
                || result.ad == null
                || CollectionUtils.isEmpty(result.ad.getList())
                || options.getStyle().isDynamicLayout()) {
            return result;
        }
        int count = result.ad.getList().size();
        // One count per item. A callback counts down only when it receives a non-null view, and it
        // does so just before displayItem runs for that view.
        final CountDownLatch latch = new CountDownLatch(count);
        final AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(CallalinConfig.getContext());
        for (final AdItem item : result.ad.getList()) {

            final AdViewBuilder.AdStyleConfig styleConfig = AdViewBuilder.getInstance().getStyleConfig(result.ad, item, options);
            asyncLayoutInflater.inflate(
                    styleConfig.getLayoutResId(),
                    null,
                    new AsyncLayoutInflater.InflateCallback() {
                        @Override
                        public void onInflateFinished(View view, int resid, ViewGroup parent) {
                            if (view != null) {
                                result.getViewCache().append(item.getAdvertId(), view);
                                latch.countDown();
                                displayItem(styleConfig.getStyle(), view, options, result.ad, item, result);
                            }
                        }
                    }
            );
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        timer.logElapsed("total-inflate");
        return result;
    }

    /**
     * Measures and displays one inflated item view, then registers it with AdViewManager. Any
     * Throwable from creating, displaying or measuring is only logged. Registration sits after the
     * catch, so the view is registered even when display failed.
     */
    private static void displayItem(AdOptions.Style style, View view, AdOptions options, Ad ad, AdItem item, AdLoader2.AdLoadResult result) {
        try {
            // A view counts as having a width when it carries layout params whose width is
            // anything other than MATCH_PARENT. A view without layout params, or one matching its
            // parent, is measured against the screen width instead.
            boolean hasWidth = view.getLayoutParams() != null && view.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT;
            // 如果宽度不明确，就使用屏幕宽度
            int screenWidth = hasWidth ? 0 : CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels;
            // With a known width the spec is UNSPECIFIED with size 0, letting the view size
            // itself. Otherwise it is AT_MOST the screen width, for example AT_MOST 1080 on a
            // 1080-pixel-wide screen.
            int widthMode = hasWidth
                    ? View.MeasureSpec.UNSPECIFIED
                    : View.MeasureSpec.AT_MOST;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, widthMode);
            // Height stays unconstrained unless the aspect-ratio branch below replaces it with an
            // exact value.
            int heightSpec = View.MeasureSpec.UNSPECIFIED;

            // The factory picks an item view for the style. When it returns null, the view is
            // still measured and registered but nothing calls display on it.
            AbstractAdItemView itemView = AdItemViewFactory.INSTANCE.createView(style,
                    view,
                    ad,
                    item,
                    options,
                    widthSpec,
                    heightSpec,
                    result);

            // This extra measure only feeds a debug log, so the size before display can be
            // compared with the size after it.
            if (DebugSettings.getInstance().isDebugEnable()) {
                view.measure(widthSpec, heightSpec);
                AdLogger.log("display before width:" + view.getMeasuredWidth() + ",height:" + view.getMeasuredHeight());
            }
            if (itemView != null) {
                itemView.display();
                AdLogger.log("display valid,style:" + style);
            }
            // 如果外部能获得宽度，就按照外部宽度进行布局
            // 如果不能获得高度，就按照比例进行布局
            if (!hasWidth && options.getAspectRatio() > 0) {
                // 如果宽高比例是有效的，就按照宽来进行显示
                heightSpec = View.MeasureSpec.makeMeasureSpec((int) (screenWidth / options.getAspectRatio()), View.MeasureSpec.EXACTLY);
                // Without an explicit width, a positive aspect ratio makes both sides exact. For example, a 1080-pixel screen
                // with ratio 2.0 measures 1080 by 540.
                widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
            }
            // The final measure uses the specs chosen above and runs after display, so it sees
            // whatever the item view changed.
            view.measure(widthSpec, heightSpec);
            AdLogger.log("display width:" + view.getMeasuredWidth() + ",height:" + view.getMeasuredHeight());
        } catch (Throwable t) {
            // 显示时出错也不应该造成闪退
            AdLogger.log(t.toString());
        }
        AdViewManager.instance.register(result.ad, view);//注册广告ad以及已经显示的控件view
    }

    /**
     * Replaces images that do not fit the requested layout size with blurred versions, stored in
     * the result under the image URL. The whole step is skipped when the list is empty, when blur
     * is disabled in the options, or when the style uses a dynamic layout.
     */
    private static AdLoader2.AdLoadResult blurBackground(AdLoader2.AdLoadResult result, AdLayoutConfig config) {
        DurationTimer timer = DurationTimer.startForAd(config.getAdOptions().getAdId());
        if (result == null
                || result.ad == null
                || CollectionUtils.isEmpty(result.ad.getList())
                || !config.getAdOptions().isEnableBlurBackground()
                || config.getAdOptions().getStyle().isDynamicLayout()) {
            return result;
        }
        // With a null checker, no image counts as fitting, so every image of every item is
        // blurred.
        ImageFitChecker checker = AdCheckerFactory.getInstance().createChecker(config);
        for (AdItem adItem : result.ad.getList()) {
            // The handler is built only to read the item's images, and index 0 is passed for every
            // item.
            AdItemHandler handler = new AdItemHandler(0, result.ad, adItem, config.getAdOptions());
            List<AdItemImages> adImages = handler.getAdImages();
            if (CollectionUtils.isEmpty(adImages)) {
                continue;
            }
            for (AdItemImages adItemImages : adImages) {
                // Loading or blurring failures are printed per image, so one bad image leaves the
                // other images and the rest of the pipeline untouched.
                try {
                    Bitmap bitmap = ImageLoader.loadBitmap(adItemImages.getImage());
                    if (checker != null && checker.isImageFit(bitmap, config)) {
                        // 已经合适，就不用模糊处理了
                        AdLogger.logAdItem(adItem, "adId:" + adItem.getAdId() + ",adItemId:" + adItem.getAdvertId()
                                + ",resId:" + adItem.getResourceId() + " NOT BLUR for filter,"
                                + "req-width:" + config.getLayoutWidth() + ",req-height:" + config.getLayoutHeight()
                                + ",bm-width:" + bitmap.getWidth() + ",bm-height:" + bitmap.getHeight(), AdLogType.DEBUG);
                        continue;
                    }
                    Bitmap blurred = ImageLoader.blurBitmap(adItemImages.getImage(), bitmap);
                    result.putBitmap(adItemImages.getImage(), blurred);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        timer.logElapsed("total-blur");
        return result;
    }

    /**
     * Drops the whole ad when a request-level filter matches, and drops single items when an item
     * filter matches. It loads each surviving item's images and records their sizes on the item.
     * It throws AdListNotFoundException when nothing is left to show, before or after filtering,
     * and ImageLoadFailException when any loaded image has a zero side. On success it writes the
     * trimmed ad and a map from advert id to loaded images back into the result.
     */
    private static AdLoader2.AdLoadResult filterAds(final AdOptions options, final AdLoader2.AdLoadResult result) throws Exception {
        DurationTimer timer = DurationTimer.startForAd(options.getAdId());
        if (result == null
                || result.ad == null
                || CollectionUtils.isEmpty(result.ad.getList())) {
            throw new AdListNotFoundException();
        }
        Ad ad = result.ad;
        AdOptions.AdFilterGroup filterGroup = AdFilters.createFilterOptions(options);// 请求级别过滤器
        AdOptions.AdItemFilterGroup itemFilterGroup = AdFilters.createOptions(options);

        if (CollectionUtils.isNotEmpty(filterGroup.getFilters())) {
            // 如果条件不满足的话，直接反馈一个空
            // 进入过滤过滤器，如果满足的话，就运行全局移除
            for (AdOptions.AdFilter filter : filterGroup.getFilters()) {
                // One matching request filter rejects the ad outright, without looking at its
                // items.
                if (filter.filter(ad)) {
                    AdLogger.logAd(ad, "remove ad that filtered:" + ad.getId(), AdLogType.INFO);
                    throw new AdListNotFoundException();
                }
            }
        }
        // Keyed by advert id, each entry holds the ImageItems loaded for that item.
        SparseArray<List<ImageItem>> imageItems = new SparseArray<>();
        // The index is adjusted by hand because items are removed from the same list this loop
        // walks.
        for (int i = 0; i < ad.getList().size(); i++) {
            AdItem adItem = ad.getList().get(i);
            boolean remove = false;
            if (!CollectionUtils.isEmpty(itemFilterGroup.getFilters())) { // 对AdItem 建立过滤器
                for (AdOptions.AdItemFilter filter : itemFilterGroup.getFilters()) {
                    if (filter.filter(adItem)) {
                        remove = true;
                        break;
                    }
                }
            }
            if (remove) {
                // 如果初拍过滤不满足，就直接扔掉
                AdLogger.logAdItem(ad.getList().remove(i), "remove ad item that filtered:" + adItem.getAdvertId(), AdLogType.INFO);
                // Removing shifts the next item into slot i, and stepping back keeps it from being
                // skipped. For example, removing index 1 of [A, B, C] moves C to index 1, and i--
                // followed by i++ visits index 1 again.
                i--;
                continue;
            }
            // 对图片进行过滤，如果宽高不正确，就直接扔掉该广告
            long start = System.currentTimeMillis();
            // The clear happens per item and inside the timed span, so its cost counts toward the
            // recorded download time.
            if (options.isClearMemoryCacheBeforeLoad()) {
                ImageLoader.clearMemoryCache();
            }
            // The milliseconds spent here, including any cache clear above, become the item's
            // image download time.
            List<ImageItem> images = loadImages(adItem);
            long spent = System.currentTimeMillis() - start;
            adItem.setImageDownloadTime(spent);

            for (ImageItem imageItem : images) {
                // A zero width or height on any image fails the whole result with an exception,
                // not just this item.
                if (imageItem.getWidth() == 0 || imageItem.getHeight() == 0) {
                    // 如果图片加载失败，就直接扔掉该广告
                    AdLogger.logAdItem(adItem, "invalid image：" + images.toString(), AdLogType.INFO);
                    throw new ImageLoadFailException("Image width:" + imageItem.getWidth() + ",height:" + imageItem.getHeight() + ",url:" + imageItem.getImage());
                }
            }
            // 对客户端来说，如果图片可用的话，就可以进行图片缓存了
            imageItems.put(adItem.getAdvertId(), images);

            // Item filters run a second time, now after the download time has been set on the
            // item.
            if (!CollectionUtils.isEmpty(itemFilterGroup.getFilters())) { // 对AdItem 建立过滤器
                for (AdOptions.AdItemFilter filter : itemFilterGroup.getFilters()) {
                    if (filter.filter(adItem)) {
                        remove = true;
                        break;
                    }
                }
            }
            // A match here removes the item after its images were already put in the map.
            // removeItemById empties that same list, because every ImageItem from loadImages
            // carries this item's advert id. The map entry therefore stays but is empty, and the
            // size list built below is empty as well.
            if (remove) {
                AdItem removedItem = ad.getList().remove(i);
                removeItemById(images, removedItem.getAdvertId());
                AdLogger.logAdItem(removedItem, "Remove ad item filtered:" + adItem.getAdvertId(), AdLogType.INFO);
                i--;
            }
            // Builds the size list from the loaded images but leaves out any image whose URL
            // equals the content icon. For example, images [main, icon] where the second URL
            // matches the icon produce a single size entry, for main.
            List<AdItemImages> adItemImages = new ArrayList<>();
            AdItemContent content = adItem.getContent();
            String icon = content != null ? content.getIcon() : null;
            for (int j = 0; j < images.size(); j++) {
                ImageItem imageItem = images.get(j);
                if (imageItem.getImage() != null && imageItem.getImage().equals(icon)) {
                    continue;
                }
                AdItemImages pair = new AdItemImages();
                pair.setHeight(imageItem.getHeight());
                pair.setWidth(imageItem.getWidth());
                pair.setImage(imageItem.getImage());
                adItemImages.add(pair);
            }
            adItem.setImageSizes(adItemImages);
        }
        // Filtering may remove every item, and an empty list then fails the same way as an empty
        // input.
        if (CollectionUtils.isEmpty(ad.getList())) throw new AdListNotFoundException();
        result.ad = ad;
        result.imageItems = imageItems;
        timer.logElapsed("total-filter");
        return result;
    }

    /**
     * Removes in place every ImageItem whose advert id matches, stepping the index back after each
     * removal. A null list is ignored.
     */
    private static void removeItemById(List<ImageItem> images, int advertId) {
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                ImageItem item = images.get(i);
                if (item.getAdvertId() == advertId) {
                    images.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Gives each item its show type and copies locally stored click and view state onto it. Throws
     * AdListNotFoundException on an empty list. The result and its ad are not null-checked here,
     * but filterAds has already ensured both exist.
     */
    private static AdLoader2.AdLoadResult applyServerLogic(final AdLoader2.AdLoadResult result, final AdOptions options) {
        DurationTimer timer = DurationTimer.startForAd(options.getAdId());
        if (CollectionUtils.isEmpty(result.ad.getList())) throw new AdListNotFoundException();
        for (final AdItem item : result.ad.getList()) {
            assignShowType(item);

            applyLocalState(result, item, options);
        }
        timer.logElapsed("total-serverLogic");
        return result;
    }

    /**
     * Looks up the stored record for this item by ad id, advert id and a signature built from the
     * options. It copies the record's click and view times onto the item when they are positive.
     * On an item's first pass, view state is cleared when the data came from the network, or when
     * the ad's show log type is 1, which also enables cached view counting.
     */
    private static void applyLocalState(final AdLoader2.AdLoadResult result, final AdItem item, final AdOptions options) {
        String tagSignature = AdUtils.buildTagSignature(options);
        final AdItemEntity localItem = AdvertDao.findAdItem(item.getAdId(), item.getAdvertId(), tagSignature);
        if (localItem != null) {
            // 历史数据记录
            if (localItem.getClickTime() > 0) {
                item.setLastClickTime(localItem.getClickTime());
                AdLogger.logAdItem(item, "fill item，click:" + AdUtils.formatDate(item.getLastClickTime()), AdLogType.INFO);
            }
            if (localItem.getViewTime() > 0) {
                item.markViewed();
                item.setLastViewTime(localItem.getViewTime());
                AdLogger.logAdItem(item, "fill item，View:" + AdUtils.formatDate(item.getLastViewTime()), AdLogType.INFO);
            }
            // 处理尚未处理过的数据
            if (!item.hadProcessed()) {
                // 刷新和重置浏览时间
                if (result.fromNet) {
                    item.markNotViewed();
                    item.setLastViewTime(0);
                    AdLogger.logAdItem(item, "from net，clear view time", AdLogType.INFO);
                } else if (result.ad.getShowLogType() == 1) {
                    item.markNotViewed();
                    item.setLastViewTime(0);
                    item.setCacheViewCount(true);
                    AdLogger.logAdItem(item, "enable cache view count，clear view time", AdLogType.INFO);
                }
                // Saves only when the item ends up with no positive view time, whether that time
                // was cleared above or never set. A record with a positive view time that was not
                // cleared is left as is.
                if (item.getLastViewTime() <= 0) {
                    localItem.setViewTime(0);
                    AdvertDao.saveAdItem(localItem);
                    AdLogger.logAdItem(item, "update db viewTime->0", AdLogType.INFO);
                }
            }
        }
        // Set even when no record exists, so a later pass over the same item object skips the
        // reset block above but still copies the stored times.
        item.setProcessed(true);
    }

    /**
     * Derives the show type from the show time by remainder: odd values give ATV, values leaving 2
     * modulo 4 give TSV, and the rest give SAV. For example, 5 gives ATV, 6 gives TSV and 8 gives
     * SAV. A negative odd value such as -3 has remainder -1 in Java and ends up as SAV.
     */
    private static void assignShowType(AdItem item) {
        if (item.getAdShowTime() % 2 == 1) {
            item.setShowType(AdItemShowType.ATV);
        } else if (item.getAdShowTime() % 4 == 2) {
            item.setShowType(AdItemShowType.TSV);
        } else {
            item.setShowType(AdItemShowType.SAV);
        }
    }

    /**
     * Loads bitmaps in a fixed order: the main image, each content image, the icon, then the
     * media's first frame, skipping empty URLs. Each result is tagged with its URL, bitmap size
     * and advert id. Returns an empty list when the item has no content, and exceptions from
     * loading propagate to filterAds.
     */
    @NonNull
    private static List<ImageItem> loadImages(final AdItem item) throws Exception {
        List<ImageItem> images = new ArrayList<>();
        AdItemContent content = item.getContent();
        if (content != null) {
            String image = content.getImage();
            if (StringUtils.isNotEmpty(image)) {
                Bitmap bitmap = ImageLoader.loadAdBitmap(item.getAdId(), item.getAdvertId(), image);
                ImageItem imageItem = new ImageItem();
                imageItem.setBitmap(bitmap);
                imageItem.setWidth(bitmap.getWidth());
                imageItem.setHeight(bitmap.getHeight());
                imageItem.setImage(image);
                imageItem.setAdvertId(item.getAdvertId());
                images.add(imageItem);
            }
            List<AdItemImages> contentImages = content.getImages();
            if (!CollectionUtils.isEmpty(contentImages)) {
                for (AdItemImages itemImages : contentImages) {
                    image = itemImages.getImage();
                    if (StringUtils.isNotEmpty(image)) {
                        Bitmap bitmap = ImageLoader.loadAdBitmap(item.getAdId(), item.getAdvertId(), image);
                        ImageItem imageItem = new ImageItem();
                        imageItem.setBitmap(bitmap);
                        imageItem.setWidth(bitmap.getWidth());
                        imageItem.setHeight(bitmap.getHeight());
                        imageItem.setImage(image);
                        imageItem.setAdvertId(item.getAdvertId());
                        images.add(imageItem);
                    }
                }
            }
            image = content.getIcon();
            if (StringUtils.isNotEmpty(image)) {
                Bitmap bitmap = ImageLoader.loadAdBitmap(item.getAdId(), item.getAdvertId(), image);
                ImageItem imageItem = new ImageItem();
                imageItem.setImage(image);
                imageItem.setWidth(bitmap.getWidth());
                imageItem.setHeight(bitmap.getHeight());
                imageItem.setBitmap(bitmap);
                imageItem.setAdvertId(item.getAdvertId());
                images.add(imageItem);
            }
            AdItemMedia media = content.getMedia();
            if (media != null && StringUtils.isNotEmpty(media.getFirstFrame())) {
                image = media.getFirstFrame();
                Bitmap bitmap = ImageLoader.loadAdBitmap(item.getAdId(), item.getAdvertId(), image);
                ImageItem imageItem = new ImageItem();
                imageItem.setImage(image);
                imageItem.setWidth(bitmap.getWidth());
                imageItem.setHeight(bitmap.getHeight());
                imageItem.setBitmap(bitmap);
                imageItem.setAdvertId(item.getAdvertId());
                images.add(imageItem);
            }
        }
        return images;
    }
}
