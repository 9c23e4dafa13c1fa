/*
 * A single callback through which a view receives a loaded serial id.
 */
package app.solbenix;

import com.solvino.qichebaojia.lib.app.base.BaseView;

public interface SerialPriceView extends BaseView {

    void onSerialIdLoaded(long serialId);

}
