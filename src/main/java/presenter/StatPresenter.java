package presenter;

import cn.callalin.calmetec.details.mvp.mode.StatModel;
import cn.callalin.calmetec.details.mvp.view.StatView;

/**
 * 把 StatModel 绑定到 StatView
 */
public class StatPresenter {

    private final StatView view;

    public StatPresenter(StatView view) {
        this.view = view;
    }

    public void bindData(StatModel model) {
        if (view != null && model != null) {
            view.bindData(model);
        }
    }
}
