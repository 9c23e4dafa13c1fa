package mvpview;

import com.solvino.qichebaojia.lib.model.entity.BrandGroupEntity;
import java.util.List;

public interface SelectBrandView extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void showBrandGroups(List<BrandGroupEntity> list);

    void showLoading();

    void hideLoading();
}
