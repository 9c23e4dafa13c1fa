package presenter;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.model.entity.CarCountByConditionEntity;
import com.solvino.qichebaojia.lib.model.entity.ConditionSelectCarParam;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.request.ConditionSelectCarRequester;

import view.LevelView;

/**
 * The live count of cars matching the chosen levels; requestTime lets the view drop stale
 * answers.
 */
public class LevelPresenter extends BasePresenter<LevelView> {

    public void loadCarCount(ConditionSelectCarParam param, final long requestTime) {
        new ConditionSelectCarRequester(param).request(new ApiCallback<CarCountByConditionEntity>() {
            @Override
            public void onApiSuccess(CarCountByConditionEntity data) {
                if (getView() != null) {
                    getView().onCarCountReceived(data, requestTime);
                }
            }

            @Override
            public void onFailLoaded(int errorCode, String message) {
                if (getView() != null) {
                    getView().onConditionError(errorCode, message, requestTime);
                }
            }

            @Override
            public void onNetError(String message) {
                if (getView() != null) {
                    getView().onConditionNetworkError(message, requestTime);
                }
            }
        });
    }
}
