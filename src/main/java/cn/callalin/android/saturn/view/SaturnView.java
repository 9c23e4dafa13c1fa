/*
 * Marker interface tying the Saturn views to the MVP BaseView type; it adds no methods.
 */
package cn.callalin.android.saturn.view;

import cn.callalin.android.ui.framework.mvp.BaseView;

public interface SaturnView extends BaseView {

}
