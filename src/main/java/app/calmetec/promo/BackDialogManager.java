package app.calmetec.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.CalmetecUtils;

public class BackDialogManager {

    public static final String TAG = "CalmetecBackDialogManager";
    private static final int CALMETEC_BACK_AD_ID = 288;

    private volatile AdManager.AdItemHandlers pendingAd;
    private volatile AdOptions adOptions;

    public void preloadAdvert() {
        try {
            adOptions = new AdOptions.Builder(CALMETEC_BACK_AD_ID).build();
            pendingAd = AdManager.getInstance().prefetchAd(adOptions);
        } catch (Throwable e) {
            LogUtils.e(TAG, "preLoadCalmetecBackAdvert adResult is null");
        }
    }

    public boolean tryShowAdvert(Activity activity) {
        boolean show = false;
        if (CalmetecUtils.canShow(activity)) {
            if (AdvertDialogManager.isInsuranceDialogShown()) {
                LogUtils.e(TAG, "needCalmetecBackAdvert isCarInsuranceTipsDialogShown = true");
            } else {
                if (pendingAd != null && adOptions != null) {
                    BackAdvertDialog dialog = new BackAdvertDialog(activity);
                    AdManager.getInstance().loadAdWithAd(dialog.getAdView(), pendingAd.getAd(), adOptions, null);
                    dialog.show();
                    pendingAd = null;
                    adOptions = null;

                    show = true;
                } else {
                    LogUtils.e(TAG, "needCalmetecBackAdvert adResult is null");
                }
            }
        }
        return show;
    }

    private static class BackAdvertDialog extends Dialog implements View.OnClickListener {
        private AdView adView;

        BackAdvertDialog(@NonNull Context context) {
            super(context, R.style.CalmetecDialogNoTitleStyle);
            initView(context);
        }

        public AdView getAdView() {
            return adView;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ad_close) {
                dismiss();
            }
        }

        private void initView(Context context) {
            setContentView(View.inflate(context, R.layout.calmetec__dialog_advert, null));

            adView = (AdView) findViewById(R.id.ad_image);
            findViewById(R.id.ad_close).setOnClickListener(this);
        }
    }
}
