/*
 * Ad strip with a content frame and a close image; after inflation the two children are resolved
 * once and returned through getters, leaving ad loading and close handling to the holder.
 */
package cn.callalin.calmetec.weizhang.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callalin.android.ui.framework.mvp.BaseView;
import cn.callalin.calmetec.R;

public class WeiZhangTextAdView extends LinearLayout implements BaseView {

    private FrameLayout adContent;
    private ImageView closeButton;

    public WeiZhangTextAdView(Context context) {
        super(context);
    }

    public WeiZhangTextAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * These ids use the fl_ and iv_ prefixes, and the layout must declare exactly these ids;
     * findViewById returns null for a missing id, and the getter then returns null.
     */
    private void initView() {
        adContent = (FrameLayout) findViewById(R.id.fl_ad_content);
        closeButton = (ImageView) findViewById(R.id.iv_ad_close);
    }

    public FrameLayout getAdContent() {
        return adContent;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    @Override
    public View getView() {
        return this;
    }

}
