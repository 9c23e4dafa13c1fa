package recommendpresenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.entity.SerialRecommendEntity;

import recommendview.SeriesRecommendCallback;

/**
 * The recommendation slot of the cost calculator for a model in a city:
 * GET /api/open/v3/calculator/series-recommend.htm?carId&cityCode → SerialRecommendEntity.
 */
public class SeriesRecommendPresenter extends BasePresenter<SeriesRecommendCallback> {

    public SeriesRecommendPresenter(SeriesRecommendCallback callback) {
        attachView(callback);
    }

    public void loadSeriesRecommend(long carTypeId, String cityCode) {
        new SimpleApiRequester<SerialRecommendEntity>("/api/open/v3/calculator/series-recommend.htm",
                SimpleApiRequester.query("carId", carTypeId, "cityCode", cityCode),
                new TypeReference<SerialRecommendEntity>() {
                }.getType()).request(new ApiCallback<SerialRecommendEntity>() {
            @Override
            public void onApiSuccess(SerialRecommendEntity data) {
                if (getView() != null && data != null) {
                    getView().showSeriesRecommend(data);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
            }

            @Override
            public void onNetError(String message) {
            }
        });
    }
}
