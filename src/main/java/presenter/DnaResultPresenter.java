package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.app.dna.model.DnaResultItem;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.SimpleMcbdRequestCallback;

import java.util.List;

import view.DnaResultView;

/**
 * The serials recommended for the buyer profile (gender, budget, era):
 * GET /api/open/v3/dna/serial-list.htm?gender&priceRange&era → [DnaResultItem]; adding serials
 * by id: /api/open/v3/dna/serial-detail.htm?serialIds; the chosen ones are sent to
 * /api/open/v3/dna/submit-serials.htm?serialIds.
 */
public class DnaResultPresenter extends BasePresenter<DnaResultView> {

    private static final TypeReference<List<DnaResultItem>> LIST = new TypeReference<List<DnaResultItem>>() {
    };

    public void loadSeries() {
        UserDnaInfoPrefs prefs = UserDnaInfoPrefs.from();
        new SimpleApiRequester<List<DnaResultItem>>("/api/open/v3/dna/serial-list.htm",
                SimpleApiRequester.query("gender", prefs.getGender(), "priceRange", prefs.getPriceRange(), "era", prefs.getEra()),
                LIST.getType()).request(new ApiCallback<List<DnaResultItem>>() {
            @Override
            public void onApiSuccess(List<DnaResultItem> data) {
                if (getView() != null) {
                    getView().onSeriesLoaded(data);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onLoadFailed(errorCode, message);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onLoadError(message);
                }
            }
        });
    }

    public void addSerials(List<Long> serialIds) {
        new SimpleApiRequester<List<DnaResultItem>>("/api/open/v3/dna/serial-detail.htm",
                SimpleApiRequester.query("serialIds", join(serialIds)),
                LIST.getType()).request(new ApiCallback<List<DnaResultItem>>() {
            @Override
            public void onApiSuccess(List<DnaResultItem> data) {
                if (getView() != null) {
                    getView().onSeriesPrepended(data);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onAddCarFailed(errorCode, message);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onAddCarError(message);
                }
            }
        });
    }

    public void submitSerials(List<Long> serialIds) {
        new SimpleApiRequester<Boolean>("/api/open/v3/dna/submit-serials.htm",
                SimpleApiRequester.query("serialIds", join(serialIds)),
                new TypeReference<Boolean>() {
                }.getType()).request(new SimpleMcbdRequestCallback<Boolean>());
    }

    static String join(List<?> ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (Object id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }
}
