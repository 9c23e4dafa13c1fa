package base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that inflates {@link #getLayoutResId()} and hands the inflated view to its subclass
 * (page statistics under getStatName() come from the core base fragment).
 * Subclasses use one of the view hooks (onInflated, init, initViews or onViewInflated); all are
 * called, in that order, once the view exists.
 */
public abstract class BaseFragment extends cn.callalin.android.core.config.BaseFragment {

    private View contentView;

    protected abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutResId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInflated(view, savedInstanceState);
        init(view, savedInstanceState);
        initViews(view, savedInstanceState);
        onViewInflated(view, savedInstanceState);
    }

    protected void onInflated(View contentView, Bundle savedInstanceState) {
    }

    protected void init(View contentView, Bundle savedInstanceState) {
    }

    protected void initViews(View contentView, Bundle savedInstanceState) {
    }

    protected void onViewInflated(View contentView, Bundle savedInstanceState) {
    }

    /**
     * Finds a view in the inflated layout; null before the view exists.
     */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }
}
