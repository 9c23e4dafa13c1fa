package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ad.debug.DebugSettings;
import advert.support.AdUtils;
import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;
import cn.callalin.android.sdk.advert.view.AdImageView;

import java.util.List;

/**
 * Page of the startup (splash) ad with a full-size image: a tap opens the ad, the skip button
 * closes it, and after the item's show time the page closes by itself. The host's bottom logo
 * (view or image) shows under the ad when the options ask for it. Without an item (the default
 * image shown while loading) the page only shows the image.
 */
public class AdItemStartUpViewImpl extends AdItemView {
    private static final int DEFAULT_SHOW_SECONDS = 3;
    private static final long TICK_MS = 1000L;

    private TextView skipText;
    private int remainSeconds;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            remainSeconds--;
            updateSkipText();
            if (remainSeconds <= 0) {
                counting = false;
                if (DebugSettings.getInstance().isStartUpAutoClose()) {
                    postClose(EventAdCloseRequest.CloseType.SHOW_TIMEOUT, false, true);
                }
            } else {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public AdItemStartUpViewImpl(Context context) {
        super(context);
    }

    @Override
    public void setUpAdParams(Context context, Ad ad, AdItem adItem, AdItemHandler adItemHandler, AdOptions adOptions) {
        super.setUpAdParams(context, ad, adItem, adItemHandler, adOptions);
        View layout = getChildCount() > 0 ? getChildAt(0) : this;
        bindImage(layout, adItem, adOptions);
        bindBottom(layout, adOptions);

        View closeLayout = layout.findViewById(R.id.closeLayout);
        if (closeLayout != null) {
            closeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    counting = false;
                    fireClickClose(false);
                }
            });
        }
        skipText = (TextView) layout.findViewById(R.id.skipText);
        if (adItem == null) {
            // The slot's default image while the ad loads: no skip button and no countdown, the
            // host decides how long to wait.
            remainSeconds = 0;
            if (closeLayout != null) {
                closeLayout.setVisibility(GONE);
            }
        } else {
            int showMs = adItem.getShowDurationMs();
            remainSeconds = showMs > 0 ? (showMs + 999) / 1000 : DEFAULT_SHOW_SECONDS;
            updateSkipText();
        }
        onLayoutBound(layout, ad, adItem, adOptions);
    }

    /**
     * Lets a startup layout adjust its views once the item is bound.
     */
    protected void onLayoutBound(View layout, Ad ad, AdItem adItem, AdOptions adOptions) {
    }

    /**
     * The image, or a video item's first frame, from the loaded bitmaps; the slot's default
     * image when the item has none.
     */
    private void bindImage(View layout, AdItem adItem, AdOptions adOptions) {
        AdImageView imageView = (AdImageView) layout.findViewById(R.id.imageView);
        if (imageView == null) {
            return;
        }
        String url = null;
        if (adItem != null) {
            List<AdItemImages> images = adItem.getAllImages();
            if (CollectionUtils.isNotEmpty(images)) {
                url = images.get(0).getImage();
            } else if (adItem.getContent() != null && adItem.getContent().getMedia() != null) {
                url = adItem.getContent().getMedia().getFirstFrame();
            }
        }
        if (StringUtils.isNotEmpty(url)) {
            Bitmap bitmap = getRequestResult() == null ? null : getRequestResult().getBitmap(url);
            imageView.displayUrl(url, bitmap);
        } else if (adOptions != null && adOptions.getDefaultImageId() != 0) {
            imageView.setImageResource(adOptions.getDefaultImageId());
        }
        if (adItem == null) {
            return;
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                counting = false;
                fireClickAd();
                postClose(EventAdCloseRequest.CloseType.CLICK_AD_ITEM, false, false);
            }
        });
    }

    private void bindBottom(View layout, AdOptions adOptions) {
        ViewGroup bottomContainer = (ViewGroup) layout.findViewById(R.id.bottomContainer);
        if (bottomContainer == null) {
            return;
        }
        bottomContainer.removeAllViews();
        if (!(adOptions instanceof AdOptionsStartupImpl) || !adOptions.isEnableStartUpBottom()) {
            bottomContainer.setVisibility(GONE);
            return;
        }
        AdOptionsStartupImpl startup = (AdOptionsStartupImpl) adOptions;
        if (startup.getBottomView() != null) {
            AdUtils.removeFromParent(startup.getBottomView());
            bottomContainer.addView(startup.getBottomView());
        } else if (startup.getDefaultBottomImageId() != 0) {
            ImageView bottomImage = new ImageView(getContext());
            bottomImage.setAdjustViewBounds(true);
            bottomImage.setImageResource(startup.getDefaultBottomImageId());
            bottomContainer.addView(bottomImage, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (startup.getBottomViewMaxHeightInDp() > 0) {
            ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();
            params.height = AdUtils.dpToPxRounded(startup.getBottomViewMaxHeightInDp());
            bottomContainer.setLayoutParams(params);
        }
        bottomContainer.setVisibility(VISIBLE);
    }

    private void updateSkipText() {
        if (skipText != null) {
            skipText.setText(getResources().getString(R.string.adsdk__skip_with_seconds, Math.max(remainSeconds, 0)));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!counting && remainSeconds > 0) {
            counting = true;
            removeCallbacks(tick);
            postDelayed(tick, TICK_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        counting = false;
        removeCallbacks(tick);
    }

    @Override
    public void release() {
        super.release();
        counting = false;
        removeCallbacks(tick);
    }
}
