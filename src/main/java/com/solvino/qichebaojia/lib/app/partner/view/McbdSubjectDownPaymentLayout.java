/*
 * Shows three ad images, one large and two small, from the ad slot set by setAdId. loadAds must
 * run off the main thread after setAdId; it fetches the handlers synchronously, stores them in
 * adList, and posts bindAds to the main thread. shouldShow and bindAds both require at least three
 * handlers. View statistics are fired only when a caller invokes fireViewStatistics.
 */
package com.solvino.qichebaojia.lib.app.partner.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.WorkerThread;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.utils.ImageLoader;

import java.util.List;

public class McbdSubjectDownPaymentLayout extends LinearLayout {
    private ImageView largeImage;
    private ImageView smallImage1;
    private ImageView smallImage2;
    /**
     * Stays 0 unless setAdId runs before loadAds.
     */
    private int adId;
    private List<AdItemHandler> adList;

    public McbdSubjectDownPaymentLayout(Context context) {
        this(context, null);
    }

    public McbdSubjectDownPaymentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mcbd__subject_down_payment_layout, this, true);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.HORIZONTAL);
        largeImage = (ImageView) findViewById(R.id.tv_subject_down_payment_large);
        smallImage1 = (ImageView) findViewById(R.id.tv_subject_down_payment_small_1);
        smallImage2 = (ImageView) findViewById(R.id.tv_subject_down_payment_small_2);
    }

    // Loads synchronously, then binds the result on the main thread
    @WorkerThread
    public void loadAds() {
        try {
            // prefetchAd blocks the calling thread, which is why the method is marked
            // WorkerThread. If it throws, adList keeps its previous value and no bind is posted.
            adList = AdManager.getInstance().prefetchAd(new AdOptions.Builder(adId).build()).getHandlers();
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    bindAds();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void fireViewStatistics() {
        if (adList != null) {
            for (AdItemHandler adItemHandler : adList) {
                // Fires for every handler in the list, including any beyond the three that are
                // displayed.
                adItemHandler.fireViewStatistic();
            }
        }
    }

    public boolean shouldShow() {
        return adList != null && adList.size() >= 3;
    }

    private void bindAds() {
        // With fewer than three ads, all images and click listeners are cleared, so a partial list
        // shows nothing.
        if (adList == null || adList.size() < 3) {
            largeImage.setImageDrawable(null);
            smallImage1.setImageDrawable(null);
            smallImage2.setImageDrawable(null);
            largeImage.setOnClickListener(null);
            smallImage1.setOnClickListener(null);
            smallImage2.setOnClickListener(null);
            return;
        }
        final AdItemHandler adLarge = adList.get(0);
        // When a handler has no image, the view keeps its previous drawable, but the click
        // listener is still replaced.
        if (adLarge.getAdImage() != null) {
            ImageLoader.displayImage(largeImage, adLarge.getAdImage().getImage());
        }
        largeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adLarge.fireClickStatistic();
            }
        });
        final AdItemHandler adSmall1 = adList.get(1);
        if (adSmall1.getAdImage() != null) {
            ImageLoader.displayImage(smallImage1, adSmall1.getAdImage().getImage());
        }
        smallImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adSmall1.fireClickStatistic();
            }
        });
        final AdItemHandler adSmall2 = adList.get(2);
        if (adSmall2.getAdImage() != null) {
            ImageLoader.displayImage(smallImage2, adSmall2.getAdImage().getImage());
        }
        smallImage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adSmall2.fireClickStatistic();
            }
        });
    }
}
