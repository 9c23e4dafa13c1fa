/*
 * Marker extension of BaseView that declares no callbacks of its own.
 */
package app.view;

import com.solvino.qichebaojia.lib.app.base.BaseView;

public interface PlainView extends BaseView {
}
