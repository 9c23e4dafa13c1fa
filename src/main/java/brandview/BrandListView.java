package brandview;

import com.solvino.qichebaojia.lib.model.entity.BrandGroupEntity;
import java.util.List;

public interface BrandListView extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void showBrandList(List<BrandGroupEntity> brandGroups);
    void showLoading();
    void hideLoading();
}
