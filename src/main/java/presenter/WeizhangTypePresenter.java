package presenter;

import cn.callalin.calmetec.details.mvp.mode.WeizhangTypeModel;
import cn.callalin.calmetec.details.mvp.view.WeiZhangTypeView;

/**
 * 把违章行为占比绑定到 WeiZhangTypeView
 */
public class WeizhangTypePresenter {

    private final WeiZhangTypeView view;

    public WeizhangTypePresenter(WeiZhangTypeView view) {
        this.view = view;
    }

    public void bindData(WeizhangTypeModel model) {
        if (view != null && model != null && model.getRules() != null) {
            view.setRules(model.getRules());
        }
    }
}
