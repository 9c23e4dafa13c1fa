package recommendview;

import com.solvino.qichebaojia.lib.model.entity.SerialRecommendEntity;

public interface SeriesRecommendCallback extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void showSeriesRecommend(SerialRecommendEntity recommend);
    void refreshRecommend();
}
