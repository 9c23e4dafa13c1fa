package view;

import com.solvino.qichebaojia.lib.model.entity.SearchCarConditionEntity;
import java.util.List;

// SKELETON areaFG (members from implementers)
public interface TagView {

    void onTagNetworkError(String msg);
    void onTagError(int errorCode, String msg);
    void onTagsLoaded(List<SearchCarConditionEntity> tags);
}
