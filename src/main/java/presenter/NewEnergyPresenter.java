package presenter;

import com.alibaba.fastjson.TypeReference;
import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.SimpleApiRequester;
import com.solvino.qichebaojia.lib.model.network.response.NewEnergyRsp;

import java.util.List;
import java.util.Map;

import view.NewEnergyView;

/**
 * The new-energy tab: hot new-energy brands (GET /api/open/v3/brand/hot-list.htm?newEnergy=true)
 * and the filtered list (GET /api/open/v3/new-energy/serial-list.htm: the condition's params,
 * sortType, cityId → NewEnergyRsp). Each list reply carries the caller's request time back.
 */
public class NewEnergyPresenter extends BasePresenter<NewEnergyView> {

    public void requestHotBrands() {
        new SimpleApiRequester<List<BrandEntity>>("/api/open/v3/brand/hot-list.htm",
                SimpleApiRequester.query("newEnergy", "true"),
                new TypeReference<List<BrandEntity>>() {
                }.getType()).request(new ApiCallback<List<BrandEntity>>() {
            @Override
            public void onApiSuccess(List<BrandEntity> data) {
                getView().showHotBrands(data);
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().showHotBrandsError(errorCode, message);
            }

            @Override
            public void onNetError(String message) {
                getView().showHotBrandsError(-1, message);
            }
        });
    }

    public void requestNewEnergyB(ConditionSelectCarParam condition, final int sortType, String cityId,
                                  final long requestTime) {
        Map<String, String> query = condition.toParams();
        query.put("sortType", String.valueOf(sortType));
        if (cityId != null) {
            query.put("cityId", cityId);
        }
        new SimpleApiRequester<NewEnergyRsp>("/api/open/v3/new-energy/serial-list.htm", query,
                new TypeReference<NewEnergyRsp>() {
                }.getType()).request(new ApiCallback<NewEnergyRsp>() {
            @Override
            public void onApiSuccess(NewEnergyRsp data) {
                if (data == null || data.getItemList() == null) {
                    getView().onNewEnergyEmpty(sortType, requestTime);
                } else {
                    getView().onNewEnergyLoaded(data, sortType, requestTime);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                getView().onNewEnergyError(sortType, requestTime);
            }

            @Override
            public void onNetError(String message) {
                getView().onNewEnergyError(sortType, requestTime);
            }
        });
    }
}
