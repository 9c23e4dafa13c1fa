/*
 * Creates an ad view meant for a dialog and loads ads into it through a ViewAdLoader, adding one
 * hook after each load. When a load succeeds and a dialog owner exists, the hook builds a dialog
 * item handler for the loaded ad and asks DialogAdManager to show the dialog on the main thread.
 * The ad data itself passes through unchanged. Loading, listener binding and release all go to the
 * wrapped loader, and release also destroys the view.
 */
package cn.callalin.android.sdk.advert.ad;

import android.view.View;

import cn.callalin.android.advert_sdk.R;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.priv.item.dialog.DialogItemFactory;
import cn.callalin.android.sdk.advert.priv.item.dialog.DialogItemHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ad.view.AdLayoutConfig;

class DialogAdLoader implements AdLoader {
    /**
     * The anonymous class reads adView and dialogOwner only when a hook runs, which is after the
     * constructor has set both fields.
     */
    private AdLoadInterceptor interceptor = new AdLoadInterceptor() {
        @Override
        public void onBeforeLoad(AdLayoutConfig config) {
        }

        @Override
        public AdLoader2.AdLoadResult onLoaded(AdLoader2.AdLoadResult data, AdLayoutConfig config) throws Throwable {
            // With no dialog owner, nothing is shown, but the load still counts as a success
            // because data is returned unchanged.
            if (dialogOwner != null) {
                DialogItemHandler handler = DialogItemFactory.instance.create(data.getAd(), adView, dialogOwner);
                // The handler's load hook is optional and runs with the ad before the dialog is
                // requested.
                Function1<Ad, Unit> function1 = handler.getOnAdLoaded();
                if (function1 != null) {
                    function1.invoke(data.ad);
                }

                DialogAdManager.getInstance().showDialogOnMainThread(
                        data.ad, handler, dialogOwner
                );
            }
            return data;
        }

        @Override
        public void onLoadError(Throwable throwable, AdLayoutConfig config) {
        }
    };

    private final AdView adView;
    private final ViewAdLoader adLoader;
    private final AdContextHolder dialogOwner;

    /**
     * The view gets a boolean tag under the dialog-manager resource id, and it starts GONE when
     * showAfterPreare is true and VISIBLE otherwise. The options argument is not read here.
     */
    DialogAdLoader(AdContextHolder dialogOwner, AdOptions options, boolean showAfterPreare) {
        this.dialogOwner = dialogOwner;
        this.adView = DialogItemFactory.instance.create(dialogOwner);
        adView.setTag(R.id.adsdk__adver_hold_by_dialog_manager, true);
        adView.setVisibility(showAfterPreare ? View.GONE : View.VISIBLE);
        adLoader = new ViewAdLoader(adView);
        adLoader.setInterceptor(interceptor);
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public AdLoader2.AdLoadResult loadSync(AdLayoutConfig adLayoutConfig) throws Throwable {
        return adLoader.loadSync(adLayoutConfig);
    }

    @Override
    public <T extends AdLoadCallback2> void bindListener(AdLayoutConfig adLayoutConfig, T listener) {
        adLoader.bindListener(adLayoutConfig, listener);
    }

    @Override
    public void release() {
        // The wrapped loader is released first, which drops the interceptor, and then the view is
        // destroyed.
        adLoader.release();
        if (adView != null) {
            adView.destroy();
        }
    }

}
