/*
 * Requests the hot serials for an area code and passes at most the first 15 to the attached
 * HotSerialView; network errors and failed responses are ignored, so in those cases the view is
 * never called.
 */
package app.buycar.guide;

import com.solvino.qichebaojia.lib.app.base.BasePresenter;
import com.solvino.qichebaojia.lib.app.buycar.hotserial.HotSerialView;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;
import com.solvino.qichebaojia.lib.model.network.ApiCallback;
import com.solvino.qichebaojia.lib.model.network.request.HomepageHotSerialRequester;

import java.util.List;

public class HotSerialPresenter extends BasePresenter<HotSerialView> {

    public void loadHotSerials(String areaCode) {
        HomepageHotSerialRequester requester = new HomepageHotSerialRequester(areaCode, true);
        requester.request(new ApiCallback<List<SerialEntity>>() {
            @Override
            public void onNetError(String message) {

            }

            @Override
            public void onFailLoaded(int errorCode, String message) {

            }

            @Override
            public void onApiSuccess(List<SerialEntity> entities) {
                // For example, 20 results pass subList(0, 15), a view of the first 15 backed by
                // the original list; 15 or fewer pass unchanged. getView() is used without a
                // check, so this relies on a view being attached.
                if (entities.size() > 15) {
                    getView().onSerialsLoaded(entities.subList(0, 15));
                } else {
                    getView().onSerialsLoaded(entities);
                }
            }
        });
    }
}
