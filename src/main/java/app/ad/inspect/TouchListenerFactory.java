package app.ad.inspect;

import android.view.View;

import app.touch.OnViewTouchListener;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

/**
 * Creates the touch recorder of an ad view, optionally setting it on the view.
 */
public final class TouchListenerFactory {
    public static final TouchListenerFactory INSTANCE = new TouchListenerFactory();

    private TouchListenerFactory() {
    }

    public OnViewTouchListener createTouchListener(View view, boolean attach, AdItemHandler adItemHandler) {
        OnViewTouchListener listener = new OnViewTouchListener(adItemHandler);
        if (attach && view != null) {
            view.setOnTouchListener(listener);
        }
        return listener;
    }
}
