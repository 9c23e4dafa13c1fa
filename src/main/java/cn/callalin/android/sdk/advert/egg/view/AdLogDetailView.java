package cn.callalin.android.sdk.advert.egg.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import cn.callalin.android.ui.framework.mvp.MvpView;

/**
 * Row of the log list: one log line, coloured by its type.
 */
public class AdLogDetailView extends AppCompatTextView implements MvpView {

    public AdLogDetailView(Context context) {
        super(context);
        int padding = Math.round(context.getResources().getDisplayMetrics().density * 8);
        setPadding(padding, padding, padding, padding);
        setTextColor(0xFF333333);
        setTextSize(13);
    }

    @Override
    public View getView() {
        return this;
    }
}
