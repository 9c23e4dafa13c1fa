package cn.callalin.android.sdk.advert.egg.view;

import android.content.Context;
import android.view.View;

import cn.callalin.android.sdk.advert.view.AdImageView;
import cn.callalin.android.ui.framework.mvp.MvpView;

/**
 * Row showing one image of the ad data at the list's width.
 */
public class AdImageDataView extends AdImageView implements MvpView {

    public AdImageDataView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    @Override
    public View getView() {
        return this;
    }
}
