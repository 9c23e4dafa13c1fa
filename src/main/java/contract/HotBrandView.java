package contract;

import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import java.util.List;

public interface HotBrandView extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void showHotBrands(List<BrandEntity> brands);
}
