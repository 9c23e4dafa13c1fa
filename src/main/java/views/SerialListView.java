package views;

import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialGroupEntity;
import java.util.List;

public interface SerialListView extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void showBrand(BrandEntity data, boolean hasMore);
    void showSerialGroups(List<SerialGroupEntity> data, boolean hasMore);
    void showSerialGroupsAll(List<SerialGroupEntity> data);
    void onNoMoreData();
    void showBrands(List<BrandEntity> data);
    void showHeaderSerials(List<SerialEntity> data);
    void showLoading();
    void showError();
    void showEmpty();
}
