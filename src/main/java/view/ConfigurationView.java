package view;

import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.ConfigurationGroupEntity;

import java.util.List;

/** The parameter table page, as its presenter drives it. */
public interface ConfigurationView {
    void onNoData();

    void onLoadError();

    /** The car list changed at {@code offset} (a car added, replaced or removed). */
    void onDataChanged(List<CarEntity> carEntityList, List<ConfigurationGroupEntity> groupList, int offset);

    void onCarsLoaded(List<CarEntity> carEntityList);

    void onConfigurationsLoaded(List<ConfigurationGroupEntity> configurationGroupEntityList);

    /** A trailing "添加车型" cell. */
    boolean isFooterAddCar();

    /** Each cell offers 加对比. */
    boolean isAddToCompare();

    /** Each cell offers 切换. */
    boolean isChangeItemCar();
}
