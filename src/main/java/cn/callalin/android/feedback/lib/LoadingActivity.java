package cn.callalin.android.feedback.lib;

/**
 * Has no layout of its own, so no content view is set, and every hook is a no-op.
 */
public class LoadingActivity extends BaseActivity{
    @Override
    protected void initLayout() {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void prepareView() {
    }

}
