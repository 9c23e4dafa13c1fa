package cn.callalin.android.sdk.advert.ad;

import android.app.Dialog;

import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * Load callback of an interstitial (dialog) ad that also hears whether the dialog was shown or
 * why it was not.
 */
public interface AdDialogListener extends AdLoadCallback2 {

    enum Reason {
        /**
         * No ad data arrived.
         */
        DATA_ERROR,
        /**
         * The page the dialog belongs to is not the current, visible one.
         */
        BIND_PAGE_NOT_AVAILABLE,
        /**
         * The ad view was hidden on purpose.
         */
        AD_VIEW_NOT_VISIBLE
    }

    void onShowCancelled(Reason reason);

    void onDialogShown(Ad ad, Dialog dialog);
}
