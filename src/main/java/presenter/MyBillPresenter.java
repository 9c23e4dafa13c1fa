package presenter;

import cn.callalin.calmetec.details.mvp.mode.MyBillModel;
import cn.callalin.calmetec.details.mvp.view.MyBillView;

/**
 * 把 MyBillModel 绑定到 MyBillView
 */
public class MyBillPresenter {

    private final MyBillView view;

    public MyBillPresenter(MyBillView view) {
        this.view = view;
    }

    public void bindData(MyBillModel model) {
        if (view != null && model != null) {
            view.bindData(model);
        }
    }
}
