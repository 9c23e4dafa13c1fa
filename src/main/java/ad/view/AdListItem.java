/*
 * Turns an ad item handler into display data for one list entry, and turns a list of such entries
 * back into a locally built Ad. The constructor reads the title, label and red-dot text at once.
 * Image loading is deferred to a BitmapProvider, and click handling to a listener that can fall
 * back to the item built before it. buildAd wraps the entries in an Ad with one-hour windows that
 * is marked as not coming from the network.
 */
package ad.view;

import android.graphics.Bitmap;
import android.view.View;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.RedDotInfo;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdStyle;
import cn.callalin.android.sdk.advert.bean.RedDot;
import cn.callalin.android.sdk.advert.priv.data.AdViewManager;
import cn.callalin.android.sdk.advert.track.AdTracker;
import cn.callalin.android.sdk.advert.track.McTrackType;

import advert.support.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表Item类
 */
public class AdListItem extends AdItemData {

    /**
     * 广告图片
     */
    private BitmapProvider bitmapProvider;

    /**
     * 标题
     */
    private String title;

    /**
     * 广告角标
     */
    private String adLabel;

    /**
     * 红点文字
     */
    private String redDotText;

    /**
     * Other items can reach this listener: a later item without a click URL calls it through
     * previousItem.
     */
    private View.OnClickListener onClickListener;

    public AdListItem(){}

    public AdListItem(final AdItemHandler adItemHandler, final AdListItem previousItem) {
        super(adItemHandler);
        // Red-dot text is kept only when the info exists and should show; otherwise it is null,
        // which buildAd reads as no red dot.
        RedDotInfo redDotInfo = adItemHandler.getRedDotInfo();
        if (redDotInfo != null && redDotInfo.shouldShow()) {
            this.redDotText = redDotInfo.getText();
        } else {
            this.redDotText = null;
        }

        this.title = adItemHandler.getAdTitle();
        this.adLabel = adItemHandler.getLabel();
        // The image is loaded each time getBitmap is called. The result is null when the handler
        // has no image, and loader exceptions reach the caller.
        this.bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap getBitmap() throws Exception {
                return adItemHandler.getAdImage() == null ? null : ImageLoader.loadBitmap(adItemHandler.getAdImage().getImage());
            }
        };

        this.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item with no click URL runs the previous item's listener, which may in turn
                // defer to earlier items, and then tracks the click against its own ad with
                // position -1. Otherwise, including when no previous listener exists, the item
                // fires its own click statistic.
                if (StringUtils.isEmpty(adItemHandler.getClickUrl()) &&
                        previousItem != null && previousItem.getOnClickListener() != null) {
                    previousItem.getOnClickListener().onClick(v);

                    AdTracker.getInstance().track(adItemHandler.getOriginAd(), adItemHandler.getAdItem(), McTrackType.Click,
                            -1, adItemHandler.getAdOptions(), AdViewManager.instance.getClickLocation(adItemHandler.getOriginAd()));
                } else {
                    adItemHandler.fireClickStatistic();
                }
            }
        };
    }

    public BitmapProvider getBitmapProvider() {
        return bitmapProvider;
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    /**
     * 标题
     */
    @Deprecated
    public String getLabel() {
        return title;
    }

    @Deprecated
    public void setLabel(String label) {
        this.title = label;
    }

    public String getAdLabel() {
        return adLabel;
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedDotText() {
        return redDotText;
    }

    public void setRedDotText(String redDotText) {
        this.redDotText = redDotText;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 根据列表项构造广告实体
     */
    public static Ad buildAd(int adId, List<AdListItem> items) {

        // Null or empty input yields null rather than an empty Ad.
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }

        List<AdItem> adItems = new ArrayList<>();
        int index = 0;
        for (AdListItem item : items) {
            AdItem adItem = new AdItem();


            adItem.setAdCreateTime(System.currentTimeMillis());
            adItem.setAdId(adId);
            // Advert ids are 1-based list positions, so the third item gets 3.
            adItem.setAdvertId(++index);
            adItem.setTitle(item.getTitle());
            if (item.getRedDotText() != null) {
                RedDot redDot = new RedDot();
                redDot.setText(item.getRedDotText());
                adItem.setRedDot(redDot);
            }
            // Each item is valid from one hour (3,600,000 ms) before it is built until one hour
            // after. The clock is read separately for each field, so the times can differ
            // slightly.
            adItem.setExpiredTime(System.currentTimeMillis() + (60 * 60 * 1000));
            adItem.setStartTime(System.currentTimeMillis() - (60 * 60 * 1000));

            adItems.add(adItem);
        }

        Ad ad = new Ad();
        // The cache and check intervals are also one hour.
        ad.setCacheTime(60 * 60 * 1000);
        ad.setCheckTime(60 * 60 * 1000);
        ad.setCloseable(false);
        ad.setFromNet(false);
        ad.setShowLogType(0);

        AdStyle style = new AdStyle();
        style.setSlideType("slide");
        ad.setStyle(style);
        ad.setList(adItems);
        // The source items themselves are attached, so fields not copied into AdItem, such as the
        // bitmap provider, ad label and click listener, stay reachable from the Ad.
        ad.setGridTemp(items);

        return ad;
    }
}
