/*
 * Loads hot brands for a price range and passes them to the attached view, cutting the list to a
 * length set by a remote config switch. The constructor attaches the view at once, so
 * loadHotBrands can be called right after construction. Network errors and failed responses both
 * pass null to showHotBrands, so the view must accept a null list.
 */
package app.zendatix;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.request.GetHotBrandListRequester;
import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.utils.MaicheRemoteConfig;

import cn.callalin.android.core.utils.CollectionUtils;

import java.util.List;

public class HotBrandPresenter extends BasePresenter<contract.HotBrandView> {
    public HotBrandPresenter(StatProvider statProviderParam, contract.HotBrandView view) {
        super(statProviderParam);
        attachView(view);
    }

    public void loadHotBrands(long minPrice, long maxPrice) {
        new GetHotBrandListRequester(minPrice, maxPrice)
                .request(new ApiCallback<List<BrandEntity>>() {
                    @Override
                    public void onNetError(String errorMessage) {
                        getView().showHotBrands(null);
                    }

                    @Override
                    public void onFailLoaded(int statusCode, String errorMessage) {
                        getView().showHotBrands(null);
                    }

                    @Override
                    public void onApiSuccess(List<BrandEntity> data) {
                        // With the switch on, at most 5 brands are kept, otherwise at most 10; for
                        // example 12 brands become 5 or 10, while 4 stay as they are.
                        boolean isShowChart = MaicheRemoteConfig.getInstance().serialCarEntranceAlternative();
                        int hotBrandCount = CollectionUtils.size(data);
                        if (isShowChart && hotBrandCount > 5) {
                            // subList returns a view backed by the response list, not a copy.
                            data = data.subList(0, 5);
                        } else if (!isShowChart && hotBrandCount > 10) {
                            data = data.subList(0, 10);
                        }
                        getView().showHotBrands(data);
                    }

                });
    }
}
