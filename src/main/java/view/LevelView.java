package view;

import com.solvino.qichebaojia.lib.model.entity.CarCountByConditionEntity;

public interface LevelView extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void onConditionNetworkError(String msg, long requestTime);
    void onConditionError(int code, String msg, long requestTime);
    void onCarCountReceived(CarCountByConditionEntity entity, long requestTime);
}
