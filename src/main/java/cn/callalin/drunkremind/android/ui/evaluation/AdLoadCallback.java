package cn.callalin.drunkremind.android.ui.evaluation;

import android.app.Activity;
import android.view.View;

import java.util.List;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdLoadCallback2;
import cn.callalin.android.optimus.lib.R;

/**
 * The valuation page's banner (ad 122): hidden when no ad comes or it is closed.
 */
public class AdLoadCallback implements AdLoadCallback2 {
    private final Activity activity;

    public AdLoadCallback(Activity activity) {
        this.activity = activity;
    }

    private void hide() {
        View ad = activity.findViewById(R.id.ad);
        if (ad != null) {
            ad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoaded(List<AdItemHandler> list) {
        if (list == null || list.isEmpty()) {
            hide();
        }
    }

    @Override
    public void onReceiveError(Throwable error) {
        hide();
    }

    @Override
    public void onAdDismiss() {
        hide();
    }

    @Override
    public void onLeaveApp() {
    }
}
