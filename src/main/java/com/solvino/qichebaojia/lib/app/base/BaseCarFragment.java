package com.solvino.qichebaojia.lib.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvino.qichebaojia.lib.userbehavior.UserBehaviorStatProvider;
import com.solvino.qichebaojia.lib.utils.event.Event;
import com.solvino.qichebaojia.lib.utils.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the car-price library's fragments: argument reading, one content-view hook (the pages
 * use createView, onCreateContentView or createContentView), a loading/empty/error cover, the
 * first load (at once, or lazily when the page is first shown) and EventBus subscription.
 */
public abstract class BaseCarFragment extends Fragment implements UserBehaviorStatProvider, EventBus.Subscriber {
    private String title;
    private StateView stateView;
    private boolean firstLoad = true;
    private boolean lazyLoaded;
    private boolean viewCreated;
    private boolean entered;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        parseArguments(args);
        readArguments(args);
        initArguments(args);
        // Made before the content, which may set its texts (getLoadView) while it is built.
        stateView = new StateView(inflater.getContext());
        stateView.setRetryAction(new Runnable() {
            @Override
            public void run() {
                onRetry();
            }
        });
        View content = createView(inflater, container, savedInstanceState);
        if (content == null) {
            content = onCreateContentView(inflater, container, savedInstanceState);
        }
        if (content == null) {
            content = createContentView(inflater, container, savedInstanceState);
        }
        if (content == null) {
            content = inflateContentView(inflater, container, savedInstanceState);
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        root.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        List<Class<? extends Event>> types = new ArrayList<>();
        collectEventTypes(types);
        getSubscribedEvents(types);
        if (!types.isEmpty()) {
            EventBus.register(this, types);
        }
        viewCreated = true;
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (autoLoadData() && isPageLoadEnabled()) {
            if (needLoadingView() || isLoadingEnabled() || isLoadEnabled() || isProgressEnabled()) {
                showLoadingView();
            }
            initData();
            firstLoad = false;
        }
        if (getUserVisibleHint()) {
            checkLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewCreated) {
            // A step page entered through next() loads again from what the steps before it saved.
            if (entered) {
                entered = false;
                initData();
            }
            onVisibleToUser();
            checkLazyLoad();
        }
    }

    private void checkLazyLoad() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        viewCreated = false;
        super.onDestroyView();
    }

    // ---- content hooks ----

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void parseArguments(Bundle arguments) {
    }

    public void readArguments(Bundle arguments) {
    }

    public void initArguments(Bundle arguments) {
    }

    protected void initData() {
    }

    protected boolean autoLoadData() {
        return true;
    }

    protected boolean isPageLoadEnabled() {
        return true;
    }

    protected boolean needLoadingView() {
        return false;
    }

    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    protected void onVisibleToUser() {
    }

    /**
     * A tap on the error cover: reload() by default, which loads initData again.
     */
    protected void onRetry() {
        onReload();
        reload();
    }

    protected void onReload() {
    }

    protected void reload() {
        showLoadingView();
        initData();
    }

    /**
     * Loads the page again (same as a tap on the error cover).
     */
    public void reloadData() {
        reload();
    }

    /**
     * Whether the page shows the loading cover; the pages use one of these spellings.
     */
    protected boolean isLoadingEnabled() {
        return needLoadingView();
    }

    protected boolean isLoadEnabled() {
        return isLoadingEnabled();
    }

    protected boolean isProgressEnabled() {
        return isLoadingEnabled();
    }

    /**
     * Loads the page's data again, with the loading cover when asked.
     */
    protected void refreshData(boolean showLoading) {
        if (showLoading) {
            showLoadingView();
        }
        initData();
    }

    /**
     * Marks a page of a step pager as reached: it loads again when it is next shown.
     */
    public void setEntered(boolean entered) {
        this.entered = entered;
    }

    public boolean isEntered() {
        return entered;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    // ---- events ----

    public void collectEventTypes(List<Class<? extends Event>> eventTypes) {
    }

    public void getSubscribedEvents(List<Class<? extends Event>> subscribedEvents) {
    }

    @Override
    public <E extends Event> void onEvent(E event) {
    }

    // ---- statistics ----

    @Override
    public String getStatName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isStatEnabled() {
        return true;
    }

    // ---- title ----

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // ---- page states ----

    public StateView getLoadView() {
        return stateView;
    }

    protected void setPageState(int state) {
        if (stateView != null) {
            stateView.setState(state);
        }
    }

    public void showLoading() {
        showLoadingView();
    }

    public void hideLoading() {
        hideLoadingView();
    }

    public void showLoadingView() {
        setPageState(StateView.STATE_LOADING);
    }

    public void hideLoadingView() {
        if (stateView != null && stateView.getState() == StateView.STATE_LOADING) {
            setPageState(StateView.STATE_CONTENT);
        }
    }

    public void showContent() {
        setPageState(StateView.STATE_CONTENT);
    }

    public void showContentView() {
        showContent();
    }

    public void showEmpty() {
        showEmptyView();
    }

    public void showNetError() {
        showNetErrorView();
    }

    public void showEmptyView() {
        setPageState(StateView.STATE_EMPTY);
    }

    public void showNoDataView() {
        showEmptyView();
    }

    public void showError() {
        setPageState(StateView.STATE_ERROR);
    }

    public void showErrorView() {
        showError();
    }

    public void showLoadErrorView() {
        showError();
    }

    public void showNetErrorView() {
        setPageState(StateView.STATE_NET_ERROR);
    }
}
