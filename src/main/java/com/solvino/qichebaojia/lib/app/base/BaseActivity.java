package com.solvino.qichebaojia.lib.app.base;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.utils.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the car-price library's screens: an optional title bar over the content, a
 * loading/empty/error cover, argument reading, the first load and EventBus subscription. The
 * hooks are called in this order: readArguments, parseArguments, parseIntentExtras, beforeInit,
 * the layout, initViews, setupView, then initData (on first show instead when shouldAutoLoad is false).
 */
public abstract class BaseActivity extends AppCompatActivity implements StatProvider, EventBus.Subscriber {
    private Toolbar toolbar;
    private FrameLayout contentFrame;
    private StateView stateView;
    private boolean firstShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        readArguments(extras);
        parseArguments(extras);
        parseIntentExtras(extras);
        beforeInit(extras);
        if (!isBrandValid()) {
            finish();
        }
        if (isFinishing()) {
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(0xFFFFFFFF);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentFrame = new FrameLayout(this);
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (layout != 0) {
            LayoutInflater.from(this).inflate(layout, contentFrame, true);
        }
        stateView = new StateView(this);
        stateView.setRetryAction(new Runnable() {
            @Override
            public void run() {
                reload();
                onRetry();
            }
        });
        contentFrame.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(root);
        if (isToolbarEnabled() && isTitleBarEnabled()) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

        List<Class<? extends Event>> types = new ArrayList<>();
        registerEventTypes(types);
        if (!types.isEmpty() || isEventBusEnabled()) {
            EventBus.register(this, types);
        }

        initViews(savedInstanceState);
        setupView(savedInstanceState);
        setupViews(savedInstanceState);
        if (shouldAutoLoad()) {
            if (needLoadingView()) {
                showLoadingView();
            }
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstShown) {
            firstShown = true;
            // A screen that does not load in onCreate loads when it is first shown.
            if (!shouldAutoLoad()) {
                initData();
            }
            onFirstShow();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    // ---- hooks ----

    protected void onPreCreate(Bundle savedInstanceState) {
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void readArguments(Bundle bundle) {
    }

    protected void parseArguments(Bundle bundle) {
    }

    protected void parseIntentExtras(Bundle intentExtras) {
    }

    protected void beforeInit(Bundle bundle) {
    }

    /**
     * A screen that cannot show without its arguments returns false and is closed.
     */
    protected boolean isBrandValid() {
        return true;
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void setupView(Bundle savedInstanceState) {
    }

    protected void setupViews(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected boolean shouldAutoLoad() {
        return true;
    }

    protected boolean needLoadingView() {
        return false;
    }

    protected void reload() {
    }

    protected void onRetry() {
    }

    protected void onFirstShow() {
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isTitleBarEnabled() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected int getStatusBarMode() {
        return 0;
    }

    public boolean supportsRefresh() {
        return false;
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    public void registerEventTypes(List<Class<? extends Event>> eventTypes) {
    }

    @Override
    public <E extends Event> void onEvent(E event) {
    }

    @Override
    public String getStatName() {
        return getClass().getSimpleName();
    }

    /**
     * The frame the layout is inflated into (under the loading cover).
     */
    protected FrameLayout getContentFrame() {
        return contentFrame;
    }

    // ---- title bar ----

    public void setTitleBarVisible(boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Shows a full-screen guide picture once per key; a tap removes it for good.
     */
    public void setTitleMask(final String key, int drawableRes) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean(key, false)) {
            return;
        }
        final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        final ImageView mask = new ImageView(this);
        mask.setImageResource(drawableRes);
        mask.setScaleType(ImageView.ScaleType.FIT_XY);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(mask);
                prefs.edit().putBoolean(key, true).apply();
            }
        });
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- page states ----

    protected void setPageState(int state) {
        if (stateView != null) {
            stateView.setState(state);
        }
    }

    public void beginLoading() {
        showLoadingView();
    }

    public void showLoadingView() {
        setPageState(StateView.STATE_LOADING);
    }

    public void showContent() {
        setPageState(StateView.STATE_CONTENT);
    }

    public void showContentView() {
        showContent();
    }

    public void showEmpty() {
        setPageState(StateView.STATE_EMPTY);
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showEmptyContent() {
        showEmpty();
    }

    public void showEmptyState() {
        showEmpty();
    }

    public void showError() {
        setPageState(StateView.STATE_ERROR);
    }

    public void showErrorView() {
        showError();
    }

    public void showErrorState() {
        showError();
    }

    public void showLoadErrorView() {
        showError();
    }

    public void showNetErrorView() {
        setPageState(StateView.STATE_NET_ERROR);
    }

    /**
     * Puts the page back in its first state and loads again.
     */
    public void reset() {
        showLoadingView();
        initData();
    }

    public void finishPage() {
        finish();
    }
}
