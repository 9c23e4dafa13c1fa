/*
 * Wraps a lazily inflated layout whose SubmitButton asks the host fragment to reload car data.
 * Each getView call takes the button out of its loading state and installs a new click listener
 * that starts the spinner, triggers the reload and reports the click. release drops the views, so
 * the next getView inflates the layout again.
 */
package weizhang.view;

import android.view.View;

import cn.callalin.calmetec.R;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.calmetec.views.SubmitButton;
import calmetec.weizhang.ui.WeiZhangInfoFragment;

/**
 * Description: 查询按钮处理界面
 */
public class WeiZhangHandleView {
    private WeiZhangInfoFragment host;
    private View rootView;
    private SubmitButton queryButton;

    public WeiZhangHandleView(WeiZhangInfoFragment host) {
        this.host = host;
    }

    public View getView() {
        if (rootView == null) {
            initView();
        }
        // Clears any spinner left from an earlier click when the view is shown again.
        queryButton.stopLoading();
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryButton.startLoading();
                host.reloadCarData();
                CalmetecUtils.ViolationList.clickGoProcess();
            }
        });
        return rootView;
    }

    public void release() {
        rootView = null;
        queryButton = null;
    }

    private View initView() {
        rootView = View.inflate(host.getContext(), R.layout.calmetec__view_weizhang_list_handle, null);
        queryButton = (SubmitButton) rootView.findViewById(R.id.weizhang_list_handle_query);
        return rootView;
    }


}
