package cn.callalin.android.sdk.advert.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.List;

/**
 * A full-screen page showing one ad slot over a dimmed background: loaded by its options, or
 * shown from an ad already loaded. It closes when the ad closes, fails or is left, or on the
 * back button.
 */
public class GlideActivity extends Activity {
    private static final String EXTRA_BACK_IMAGE = "__back_image__";

    /**
     * What the next page shows; the objects can not travel in an intent, so they wait here.
     */
    private static AdOptions pendingOptions;
    private static Ad pendingAd;

    private AdView adView;

    public static void start(Activity activity, AdOptions options, int backButtonImageId) {
        if (activity == null || options == null) {
            return;
        }
        pendingOptions = options;
        pendingAd = null;
        Intent intent = new Intent(activity, GlideActivity.class);
        intent.putExtra(EXTRA_BACK_IMAGE, backButtonImageId);
        activity.startActivity(intent);
    }

    public static void startWithHandlers(Activity activity, List<AdItemHandler> handlers) {
        if (activity == null || CollectionUtils.isEmpty(handlers)) {
            return;
        }
        AdItemHandler first = handlers.get(0);
        Ad ad = first.getOriginAd();
        AdOptions options = first.getAdOptions() != null ? first.getAdOptions()
                : new AdOptions.Builder(ad == null ? first.getAdId() : ad.getId()).build();
        pendingOptions = options;
        pendingAd = ad;
        activity.startActivity(new Intent(activity, GlideActivity.class));
    }

    public static void startWithAd(Activity activity, Ad ad) {
        if (activity == null || ad == null) {
            return;
        }
        pendingOptions = new AdOptions.Builder(ad.getId()).build();
        pendingAd = ad;
        activity.startActivity(new Intent(activity, GlideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdOptions options = pendingOptions;
        Ad ad = pendingAd;
        pendingOptions = null;
        pendingAd = null;
        if (options == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        adView = new AdView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(adView, lp);
        int backImage = getIntent().getIntExtra(EXTRA_BACK_IMAGE, 0);
        ImageView back = new ImageView(this);
        back.setImageResource(backImage != 0 ? backImage : R.drawable.adsdk__ic_close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int size = Math.round(getResources().getDisplayMetrics().density * 36);
        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
        backLp.topMargin = size / 2;
        backLp.rightMargin = size / 2;
        root.addView(back, backLp);
        setContentView(root);

        AdLoadCallback2 callback = new AdLoadCallback2() {
            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
            }

            @Override
            public void onReceiveError(Throwable error) {
                finish();
            }

            @Override
            public void onAdDismiss() {
                finish();
            }

            @Override
            public void onLeaveApp() {
                finish();
            }
        };
        if (ad != null) {
            AdManager.getInstance().loadAdWithAd(adView, ad, options, callback);
        } else {
            AdManager.getInstance().loadAd(adView, options, callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
