package view;

import com.solvino.qichebaojia.lib.app.base.BaseView;
import com.solvino.qichebaojia.lib.model.entity.SearchCarConditionEntity;

import java.util.List;

/**
 * The popular select-car tags page.
 */
public interface TagView extends BaseView {
    void onTagsLoaded(List<SearchCarConditionEntity> tags);

    void onTagError(int errorCode, String msg);

    void onTagNetworkError(String msg);
}
