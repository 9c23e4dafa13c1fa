package view;

import com.solvino.qichebaojia.lib.model.entity.RankingTagEntity;
import java.util.List;

public interface SalesRankingView extends com.solvino.qichebaojia.lib.app.base.BaseView {
    void showLoading();
    void hideLoading();
    void onNetError();
    void onLoadError();
    void showTags(List<RankingTagEntity> tagList);
}
