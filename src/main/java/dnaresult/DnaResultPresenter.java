package dnaresult;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.app.dna.model.DnaResultItem;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import java.util.List;

import dnaresultview.DnaResultView;

/**
 * The serials recommended for the buyer profile, for the guide home's step-2 card:
 * GET /api/open/v3/dna/serial-list.htm?gender&priceRange&era → [DnaResultItem].
 */
public class DnaResultPresenter extends BasePresenter<DnaResultView> {

    public void requestDnaResults() {
        UserDnaInfoPrefs prefs = UserDnaInfoPrefs.from();
        new SimpleApiRequester<List<DnaResultItem>>("/api/open/v3/dna/serial-list.htm",
                SimpleApiRequester.query("gender", prefs.getGender(), "priceRange", prefs.getPriceRange(), "era", prefs.getEra()),
                new TypeReference<List<DnaResultItem>>() {
                }.getType()).request(new ApiCallback<List<DnaResultItem>>() {
            @Override
            public void onApiSuccess(List<DnaResultItem> data) {
                if (getView() == null) {
                    return;
                }
                if (data == null || data.isEmpty()) {
                    getView().onEmptyItems(data);
                } else {
                    getView().showItems(data);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onApiFailed(errorCode, message);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onNetMessage(message);
                }
            }
        });
    }
}
