package presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvino.qichebaojia.lib.model.entity.CompareAppearanceImageItem;
import com.solvino.qichebaojia.lib.model.entity.ImageListEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;

import java.util.ArrayList;
import java.util.List;

import callback.AppearanceDataCallback;

/**
 * Pictures of a pair of compared cars: GET /api/open/v3/car/compare-image.htm?leftCarId&rightCarId
 * → {panoramaList:[CompareAppearanceImageItem], exteriorList, interiorList, seatList,
 * detailList:[ImageListEntity]}.
 */
public class AppearancePresenter {

    private AppearanceDataCallback view;

    public void setView(AppearanceDataCallback view) {
        this.view = view;
    }

    public void loadImages(long leftCarId, long rightCarId) {
        view.onLoadStart("加载中");
        new SimpleApiRequester<JSONObject>("/api/open/v3/car/compare-image.htm",
                SimpleApiRequester.query("leftCarId", leftCarId, "rightCarId", rightCarId),
                JSONObject.class).request(new ApiCallback<JSONObject>() {
            @Override
            public void onApiSuccess(JSONObject data) {
                if (data == null) {
                    view.onLoadError("暂无数据");
                    return;
                }
                view.onImagesLoaded(list(data, "panoramaList", CompareAppearanceImageItem.class),
                        list(data, "exteriorList", ImageListEntity.class),
                        list(data, "interiorList", ImageListEntity.class),
                        list(data, "seatList", ImageListEntity.class),
                        list(data, "detailList", ImageListEntity.class));
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                view.onLoadError(message);
            }

            @Override
            public void onNetError(String message) {
                view.onLoadError(message);
            }
        });
    }

    private static <T> ArrayList<T> list(JSONObject data, String key, Class<T> type) {
        JSONArray array = data.getJSONArray(key);
        List<T> items = array == null ? null : array.toJavaList(type);
        return items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }
}
