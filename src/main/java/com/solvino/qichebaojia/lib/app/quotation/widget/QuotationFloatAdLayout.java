/*
 * Shows a floating ad image with an optional label that is either fully in place or shifted left
 * by half its width. setAdItem loads the image with Glide. Once the image arrives, it records a
 * view statistic and either shows the ad (for a first ad) or parks it half hidden. Showing or
 * sliding in posts hideRunnable on the handler, which slides the ad back out three seconds later;
 * detaching from the window removes that pending callback. A tap on the shown ad fires a click
 * statistic, while a tap on the half-hidden ad slides it back in.
 */
package com.solvino.qichebaojia.lib.app.quotation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import com.solvino.qichebaojia.lib.R;
import com.solvino.qichebaojia.lib.utils.PriceFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class QuotationFloatAdLayout extends FrameLayout implements View.OnClickListener {
    private AdItemHandler adItemHandler;
    private ImageView adImage;
    private TextView adLabel;

    private Handler handler;
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            slideOut();
        }
    };

    public QuotationFloatAdLayout(Context context) {
        this(context, null);
    }

    public QuotationFloatAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new Handler();

        LayoutInflater.from(getContext()).inflate(R.layout.mcbd__quotation_float_ad_layout, this);
        adImage = findViewById(R.id.iv_quotation_float_ad);
        adLabel = findViewById(R.id.tv_quotation_float_ad_label);
        adImage.setOnClickListener(this);
    }

    public void setAdItem(AdItemHandler adItemWrapper) {
        // firstAd is true only when no ad was held before this call, including after clearAd. It
        // decides between show and hide once the image is ready.
        final boolean firstAd = adItemHandler == null;
        adItemHandler = adItemWrapper;
        // A null handler, a null image object or an empty image URL clears and hides the whole
        // view.
        if (adItemHandler == null || adItemHandler.getAdImage() == null || TextUtils.isEmpty(adItemHandler.getAdImage().getImage())) {
            clearAd();
            return;
        }
        adLabel.setText(adItemHandler.getLabel());
        // INVISIBLE rather than GONE keeps the label's space in the layout when it has no text.
        adLabel.setVisibility(TextUtils.isEmpty(adItemHandler.getLabel()) ? INVISIBLE : VISIBLE);

        // When the context is reported destroyed, no Glide request is made, so the label is
        // updated but the image and visibility stay as they were.
        if (PriceFormatter.isContextDestroyed(getContext())) {
            return;
        }

        // Records which ad this request belongs to, so that a load finishing after another
        // setAdItem call can be told apart.
        final AdItemHandler requestedAd = adItemHandler;
        Glide.with(adImage)
                .load(adItemHandler.getAdImage().getImage())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        clearAd();
                        // Returning false lets Glide carry on with its own failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A newer ad has replaced this one. Returning true tells Glide the
                        // resource was handled, so it is not set into adImage.
                        if (adItemHandler != requestedAd) {
                            return true;
                        }
                        setVisibility(VISIBLE);
                        adItemHandler.fireViewStatisticAndMark();

                        if (firstAd) {
                            show();
                        } else {
                            hide();
                        }
                        return false;
                    }
                })
                .into(adImage);
    }

    public void clearAd() {
        adItemHandler = null;
        adLabel.setText(null);
        adImage.setImageDrawable(null);
        setVisibility(GONE);
    }

    public AdItemHandler getAdItemHandler() {
        return adItemHandler;
    }

    public void hide() {
        // The offset uses integer division, so a width of 301 gives a shift of -150. Before
        // measurement the width is 0 and the view does not move.
        setTranslationX(-getMeasuredWidth() / 2);
    }

    public void show() {
        setTranslationX(0);
        scheduleAutoHide();
    }

    public void slideIn() {
        animate().translationX(0).start();
        scheduleAutoHide();
    }

    public void scheduleAutoHide() {
        // Queues hideRunnable to run slideOut after 3000 ms on the handler's thread.
        handler.postDelayed(hideRunnable, 3000);
    }

    public void slideOut() {
        animate().translationX(-getMeasuredWidth() / 2).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        // Any translation greater than the hidden offset counts as shown. With a width of 300 the
        // hidden offset is -150, so 0 or a partial slide such as -80 fires the click statistic,
        // while -150 slides the ad in.
        if (getTranslationX() > (-getMeasuredWidth() / 2)) {
            if (adItemHandler != null) {
                adItemHandler.fireClickStatistic();
            }
        } else {
            slideIn();
        }
    }
}
