/*
 * Fetches the search description texts for the current price range and hands them to the view as
 * marquee texts. Both price bounds are multiplied by 10000 before the request, and a negative
 * bound is sent as 0.
 */
package app.homepage;

import app.homepage.view.DescriptionView;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.entity.PriceRange;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.request.GetDescriptionConfRequester;
import com.solvino.qichebaojia.lib.model.network.response.DescriptionConfRsp;

import cn.callalin.android.core.utils.CollectionUtils;

public class DescriptionPresenter extends BasePresenter<DescriptionView> {
    public void loadDescriptionConf() {
        PriceRange currentPriceRange = PriceRange.getCurrentPriceRange();
        // Example: a min of 5 and a max of -1 give priceMin 50000 and priceMax 0.
        long priceMin = currentPriceRange.getMin() < 0 ? 0 : currentPriceRange.getMin() * 10000L;
        long priceMax = currentPriceRange.getMax() < 0 ? 0 : currentPriceRange.getMax() * 10000L;
        new GetDescriptionConfRequester(priceMin, priceMax).request(new ApiCallback() {
            @Override
            public void onApiSuccess(Object result) {
                handleDescriptionConf((DescriptionConfRsp) result);
            }

            public void handleDescriptionConf(DescriptionConfRsp data) {
                // A null or empty searchDescList leaves the marquee as it was, and network and API
                // failures below are ignored the same way.
                if (CollectionUtils.isNotEmpty(data.searchDescList)) {
                    getView().setMarqueeTexts(data.searchDescList);
                }
            }

            @Override
            public void onNetError(String message) {

            }

            @Override
            public void onFailLoaded(int errorCode, String message) {

            }
        });
    }
}
