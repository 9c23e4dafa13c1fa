/*
 * Uses the same load-once-per-Ad flow as the container presenter, except that the presenter's view
 * is itself the AdView that receives the load.
 */
package ad.presenter;

import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.model.AdModel;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

public class AdViewPresenter extends BasePresenter {
    private Ad ad;

    @Override
    public void bind(BaseModel model) {
        // The cast is unchecked, so a model that is not an AdModel throws ClassCastException here.
        bindAd((AdModel) model);
    }

    public AdViewPresenter(AdView adView) {
        super(adView);
    }

    public void bindAd(AdModel adModel) {
        if (ad != adModel.getAd()) {
            ad = adModel.getAd();
            AdManager.getInstance().loadAdWithAd(((AdView) view), adModel.getAd(), adModel.getAdOptions(), null);
        }
    }

}
