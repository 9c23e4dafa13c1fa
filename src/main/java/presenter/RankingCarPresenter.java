package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.app.common.AreaContext;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import java.util.List;

import view.RankingCarView;

/**
 * The ranked serials of one ranking group in the user's city:
 * GET /api/open/v3/ranking/serial-list.htm?groupId&cityCode → [SerialEntity].
 */
public class RankingCarPresenter extends BasePresenter<RankingCarView> {

    public RankingCarPresenter(RankingCarView view) {
        attachView(view);
    }

    public void loadCars(String groupId) {
        new SimpleApiRequester<List<SerialEntity>>("/api/open/v3/ranking/serial-list.htm",
                SimpleApiRequester.query("groupId", groupId, "cityCode", AreaContext.getInstance().getCityCode()),
                new TypeReference<List<SerialEntity>>() {
                }.getType()).request(new ApiCallback<List<SerialEntity>>() {
            @Override
            public void onApiSuccess(List<SerialEntity> data) {
                getView().showCars(data);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().onLoadError();
            }

            @Override
            public void onNetError(String message) {
                getView().onNetError();
            }
        });
    }
}
