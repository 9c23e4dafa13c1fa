package cn.callalin.android.core.config;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.utils.CoreLogger;

/**
 * Base of the product's fragments: inflates the {@link cn.callalin.android.core.annotation.ContentView}
 * layout, binds the annotated views, calls the AfterViews methods once the view exists, and
 * reports the page under {@link #getStatName()} while it is resumed.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = ViewInjector.layoutOf(this, inflater.getContext());
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        final View root = inflater.inflate(layout, container, false);
        ViewInjector.bind(this, inflater.getContext(), new ViewInjector.Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() != null && ViewInjector.layoutOf(this, getContext()) != 0) {
            ViewInjector.afterViews(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CoreLogger.onPageStart(getContext(), getStatName());
    }

    @Override
    public void onPause() {
        super.onPause();
        CoreLogger.onPageEnd(getContext(), getStatName());
    }

    /** Name of the page in the statistics. */
    public String getStatName() {
        return getClass().getSimpleName();
    }
}
