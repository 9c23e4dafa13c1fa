package cn.callalin.android.framework.video.lib.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.core.config.CallalinActivity;

/**
 * Base of the video pages: content from getLayoutId, state from the intent's extras
 * (restoreFromBundle), then initView and, when there is something to show, initData; without a
 * repository an empty notice replaces the content.
 */
public abstract class BaseActivity extends CallalinActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (!isFitsSystemWindow()) {
            View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (content != null) {
                content.setFitsSystemWindows(false);
            }
        }
        Bundle extras = savedInstanceState != null ? savedInstanceState
                : getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        restoreFromBundle(extras);
        initView(extras);
        if (hasRepository()) {
            initData();
        } else {
            showEmptyView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
    }

    /** Replaces the content with a "nothing to show" line. */
    protected void showEmptyView() {
        TextView empty = new TextView(this);
        empty.setText("暂无视频");
        empty.setGravity(android.view.Gravity.CENTER);
        setContentView(empty);
    }

    protected abstract int getLayoutId();

    protected abstract void restoreFromBundle(Bundle extras);

    protected abstract void initView(Bundle extras);

    protected abstract void initData();

    protected boolean hasRepository() {
        return true;
    }

    protected boolean shouldShowTitleBar() {
        return true;
    }

    protected int getStatusBarMode() {
        return 0;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isFitsSystemWindow() {
        return true;
    }
}
