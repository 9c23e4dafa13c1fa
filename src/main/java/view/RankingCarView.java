package view;

import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import java.util.List;

public interface RankingCarView extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void onNetError();
    void onLoadError();
    void showCars(List<SerialEntity> serialEntities);
}
