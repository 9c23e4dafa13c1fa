/*
 * Binds an ad model to a view provider and asks the ad manager to load the model's ad into the
 * provider's ad view, but only when a different Ad object arrives.
 */
package ad.presenter;

import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.model.AdModel;
import cn.callalin.android.sdk.advert.view.AdViewProvider;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

public class AdContainerPresenter extends BasePresenter {
    private Ad ad;

    @Override
    public void bind(BaseModel model) {
        bindAd((AdModel) model);
    }

    public AdContainerPresenter(AdViewProvider adViewProvider) {
        super(adViewProvider);
    }

    public void bindAd(AdModel adModel) {
        // This is a reference comparison, so rebinding the same Ad instance skips the reload,
        // while a new but equal Ad still reloads.
        if (ad != adModel.getAd()) {
            ad = adModel.getAd();
            AdManager.getInstance().loadAdWithAd(((AdViewProvider) view).getAdView(), adModel.getAd(), adModel.getAdOptions(), null);
        }
    }


}
