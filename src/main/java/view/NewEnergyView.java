package view;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.network.response.NewEnergyRsp;

import java.util.List;

public interface NewEnergyView extends BaseView {
    void showHotBrands(List<BrandEntity> brands);

    void showHotBrandsError(int errorCode, String errorMsg);

    void onNewEnergyLoaded(NewEnergyRsp data, int type, long requestTime);

    void onNewEnergyError(int type, long requestTime);

    void onNewEnergyEmpty(int type, long requestTime);
}
