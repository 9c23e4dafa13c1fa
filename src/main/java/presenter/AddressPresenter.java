package presenter;

import cn.callalin.calmetec.details.mvp.mode.AddressModel;
import cn.callalin.calmetec.details.mvp.view.AddressView;

/**
 * 把 AddressModel 绑定到 AddressView
 */
public class AddressPresenter {

    private final AddressView view;

    public AddressPresenter(AddressView view) {
        this.view = view;
    }

    public void bindData(AddressModel model) {
        if (view != null && model != null) {
            view.bindData(model);
        }
    }
}
