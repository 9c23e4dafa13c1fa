/*
 * MVP view contract whose one addition is giving out an AdView.
 */
package cn.callalin.android.sdk.advert.view;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.ui.framework.mvp.MvpView;

public interface AdViewProvider extends MvpView {

    AdView getAdView();

}
