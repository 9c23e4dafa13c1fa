package cn.callalin.android.sdk.advert.ad;

import android.net.Uri;

import ad.debug.AdLogger;
import advert.dao.AdvertDao;
import advert.event.AdEventDispatcher;
import advert.support.AdExecutor;
import advert.support.AdUtils;
import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.bean.AdItemMedia;
import cn.callalin.android.sdk.advert.bean.RedDot;
import cn.callalin.android.sdk.advert.db.entity.AdItemEntity;
import cn.callalin.android.sdk.advert.egg.data.AdLogType;
import cn.callalin.android.sdk.advert.event.EventCenter;
import cn.callalin.android.sdk.advert.event.target.AdHandlersEvent;
import cn.callalin.android.sdk.advert.priv.data.AdViewManager;
import cn.callalin.android.sdk.advert.track.AdTracker;
import cn.callalin.android.sdk.advert.track.McTrackType;
import cn.callalin.android.sdk.advert.webview.AdWebActivity;
import cn.callalin.android.sdk.advert.webview.AdWebParams;

import java.util.List;

/**
 * One ad item as hosts and item views use it: its texts and images, and the user events on it.
 * A click records the click, sends the click tracks and opens the item's action url (a route of
 * the app, else the ad web page, else the system browser); a view records and tracks the view.
 */
public class AdItemHandler {
    private final int adViewInnerId;
    private final Ad ad;
    private final AdItem adItem;
    private final AdOptions adOptions;

    public AdItemHandler(int adViewInnerId, Ad ad, AdItem adItem, AdOptions adOptions) {
        this.adViewInnerId = adViewInnerId;
        this.ad = ad;
        this.adItem = adItem;
        this.adOptions = adOptions;
    }

    public int getAdViewInnerId() {
        return adViewInnerId;
    }

    public Ad getOriginAd() {
        return ad;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public AdOptions getAdOptions() {
        return adOptions;
    }

    public int getAdId() {
        if (adItem != null) {
            return adItem.getAdId();
        }
        return ad == null ? 0 : ad.getId();
    }

    public int getAdItemId() {
        return adItem == null ? 0 : adItem.getAdvertId();
    }

    public String getAdTitle() {
        return adItem == null ? null : adItem.getTitle();
    }

    public String getAdDescription() {
        return adItem == null ? null : adItem.getDescription();
    }

    /**
     * The text of a text ad: its title, else its description.
     */
    public String getAdText() {
        String title = getAdTitle();
        return StringUtils.isNotEmpty(title) ? title : getAdDescription();
    }

    public String getLabel() {
        return adItem == null ? null : adItem.getLabel();
    }

    public String getIcon() {
        return adItem == null ? null : adItem.getIconUrl();
    }

    public List<AdItemImages> getAdImages() {
        return adItem == null ? null : adItem.getAllImages();
    }

    public AdItemImages getAdImage() {
        List<AdItemImages> images = getAdImages();
        return CollectionUtils.isEmpty(images) ? null : images.get(0);
    }

    public AdItemMedia getVideoInfo() {
        return adItem == null || adItem.getContent() == null ? null : adItem.getContent().getMedia();
    }

    public String getClickUrl() {
        if (adItem == null || adItem.getContent() == null || adItem.getContent().getAction() == null) {
            return null;
        }
        return adItem.getContent().getAction().getText();
    }

    /**
     * The ad reduced to this item alone.
     */
    public Ad getSingleAdItemAd() {
        return AdUtils.cloneWithSingleItem(ad, adItem);
    }

    public RedDotInfo getRedDotInfo() {
        if (adItem == null || adItem.getRedDot() == null) {
            return null;
        }
        RedDot redDot = adItem.getRedDot();
        return new RedDotInfo(redDot.getText(), redDot.getIntervalSecond(), adItem.getLastClickTime());
    }

    // ------------------------------------ events ------------------------------------

    public void fireClickStatistic() {
        if (adItem == null) {
            return;
        }
        long now = System.currentTimeMillis();
        adItem.setLastClickTime(now);
        saveHistory(true, now);
        AdLogger.logAdItem(adItem, "click", AdLogType.INFO);
        AdTracker.getInstance().track(ad, adItem, McTrackType.Click, adItem.getAdCreateTime(), adOptions,
                ad == null ? null : AdViewManager.instance.getClickLocation(ad));
        String url = getClickUrl();
        AdEventDispatcher.INSTANCE.dispatchClickBuilt(adItem, url == null ? "" : url);
        if (openClickUrl(url)) {
            AdEventDispatcher.INSTANCE.dispatchClickSent(adItem, url);
            // The user leaves the ad for the opened page; hosts hear it as onLeaveApp.
            EventCenter.getDefaultManager().post(new AdHandlersEvent(adViewInnerId, ad, adItem, adOptions));
        }
    }

    /**
     * A click chosen by the item's display roll (isEC) is tracked without opening anything.
     *
     * @return whether such a click was sent
     */
    public boolean triggerErrorClick() {
        if (adItem == null || !adItem.isEC()) {
            return false;
        }
        adItem.setEC(false);
        AdTracker.getInstance().track(ad, adItem, McTrackType.Click, adItem.getAdCreateTime(), adOptions, null);
        return true;
    }

    public void fireViewStatistic() {
        if (adItem == null) {
            return;
        }
        adItem.markViewed();
        saveHistory(false, adItem.getLastViewTime());
        AdLogger.logAdItem(adItem, "view", AdLogType.INFO);
        AdTracker.getInstance().track(ad, adItem, McTrackType.View, adItem.getAdCreateTime(), adOptions, null);
        if (ad != null) {
            int position = ad.getList() == null ? 0 : Math.max(0, ad.getList().indexOf(adItem));
            AdEventDispatcher.INSTANCE.dispatchShow(position, ad, adItem);
        }
    }

    /**
     * Sends the view once per item: an item already marked as viewed is skipped.
     */
    public void fireViewStatisticAndMark() {
        if (adItem == null || adItem.wasViewed()) {
            return;
        }
        fireViewStatistic();
    }

    public void firePlayStatistic() {
        if (adItem == null) {
            return;
        }
        AdTracker.getInstance().track(ad, adItem, McTrackType.Play, adItem.getAdCreateTime(), adOptions, null);
    }

    private void saveHistory(final boolean click, final long time) {
        final String tagMd5 = adOptions == null ? null : AdUtils.buildTagSignature(adOptions);
        final long spaceId = getAdId();
        final long advertId = adItem.getAdvertId();
        AdExecutor.runSafely(new Runnable() {
            @Override
            public void run() {
                AdItemEntity entity = AdvertDao.findAdItem(spaceId, advertId, tagMd5);
                if (entity == null) {
                    entity = new AdItemEntity();
                    entity.setSpaceId(spaceId);
                    entity.setAdvertId(advertId);
                    entity.setTagMd5(tagMd5);
                }
                if (click) {
                    entity.setClickTime(time);
                } else {
                    entity.setViewTime(time);
                }
                AdvertDao.saveAdItem(entity);
            }
        });
    }

    private boolean openClickUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (ActivityRouter.openUrl(url, false)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            AdWebParams params = new AdWebParams();
            params.setSpaceId(getAdId());
            params.setAdvertId(adItem.getAdvertId());
            params.setResourceId(adItem.getResourceId());
            params.setUniqKey(adItem.getUniqKey());
            params.setEc(adItem.isEC());
            params.setAdOption(adOptions);
            params.setAdItem(adItem);
            HtmlExtra extra = new HtmlExtra.Builder()
                    .setTitle(adItem.getTitle() == null ? "" : adItem.getTitle())
                    .setUrl(url)
                    .setAdId(String.valueOf(getAdId()))
                    .setResourceId(String.valueOf(adItem.getResourceId()))
                    .build();
            AdWebActivity.Companion.launch(params, extra);
            return true;
        }
        return AdUtils.openExternalUrl(url);
    }

    /**
     * A key and value appended to a track url.
     */
    public static class Param {
        private final String key;
        private final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A handler with the position of its item in the slot.
     */
    @Deprecated
    public static class HandlerEntry {
        private final int position;
        private final AdItemHandler handler;

        public HandlerEntry(int position, AdItemHandler handler) {
            this.position = position;
            this.handler = handler;
        }

        public int getPosition() {
            return position;
        }

        public AdItemHandler getHandler() {
            return handler;
        }
    }
}
