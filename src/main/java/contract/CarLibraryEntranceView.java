package contract;

import com.solvino.qichebaojia.lib.model.entity.CarCountByConditionEntity;
import com.solvino.qichebaojia.lib.model.entity.EntranceInfo;
import com.solvino.qichebaojia.lib.model.entity.FuncDescriptionEntity;
import com.solvino.qichebaojia.lib.model.entity.FuncItem;
import com.solvino.qichebaojia.lib.model.entity.OperationConfigEntity;
import java.util.List;

public interface CarLibraryEntranceView extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void onEntrancesLoaded(List<EntranceInfo> entrances);
    void onCarCountLoaded(CarCountByConditionEntity carCountEntity);
    void showAdView();
    void showOperationConfig(OperationConfigEntity config);
    void onOperationConfigError(String errorMessage);
    void showFuncItems(List<FuncItem> items);
    void showFuncDescriptions(List<FuncDescriptionEntity> descriptions);
}
