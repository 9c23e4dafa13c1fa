package cn.callalin.android.ui.framework.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A tip (loading, loading more, empty) shown over a list: a given view or an inflated layout.
 */
public class TipsView {

    private final View view;

    public TipsView(View view) {
        this.view = view;
    }

    public TipsView(Context context, int layoutRes) {
        this(LayoutInflater.from(context).inflate(layoutRes, null));
    }

    public View getView() {
        return view;
    }
}
