package adview;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

public interface FloatAdView extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void showFloatAd(AdItemHandler adItemHandler);
    void refreshFloatAd();
}
