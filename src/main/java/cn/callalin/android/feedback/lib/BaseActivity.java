/*
 * Base for the feedback activities that fixes the creation order: onCreate runs initLayout, then
 * the prepareView hook, then initViews, initData and initListener, in that sequence, with
 * subclasses supplying the abstract steps.
 */
package cn.callalin.android.feedback.lib;

import android.os.Bundle;

import cn.callalin.android.core.config.CallalinActivity;

public abstract class BaseActivity extends CallalinActivity implements BaseView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        prepareView();
        initViews();
        initData();
        initListener();
    }

    protected void initLayout(){
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    /** Hook run after the layout is set and before the views are looked up. */
    public void prepareView() {
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public String getStatName() {
        // Each subclass reports under its own simple class name without having to override this.
        return this.getClass().getSimpleName();
    }
}
