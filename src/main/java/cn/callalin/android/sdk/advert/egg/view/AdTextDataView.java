package cn.callalin.android.sdk.advert.egg.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import cn.callalin.android.ui.framework.mvp.MvpView;

/**
 * Row showing one line of ad data as text.
 */
public class AdTextDataView extends AppCompatTextView implements MvpView {

    public AdTextDataView(Context context) {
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
