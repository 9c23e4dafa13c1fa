/*
 * Fetches a SloganModel from SloganService inside an ApiTask and, on success, saves it with
 * PreferenceUtils.saveSlogans; the fragment given to ApiTask is never called here.
 */
package home.api;

import task.ApiTask;
import cn.callalin.calmetec.entity.SloganModel;
import cn.callalin.calmetec.utils.PreferenceUtils;
import cn.callalin.xiaomi.android.wz.home.WeiZhangFragment;
import slogan.SloganService;

public class SloganApiRequest extends ApiTask {
    public SloganApiRequest(WeiZhangFragment fragment) {
        super(fragment);
    }

    @Override
    public Object request() throws Exception {
        return fetchSlogan();
    }

    @Override
    public void onApiSuccess(Object o) {
        showSlogan((SloganModel) o);
    }



    /**
     * Unlike the other fetches, SloganService exceptions are not caught here and leave through
     * request.
     */
    public SloganModel fetchSlogan() throws Exception {
        SloganService service = new SloganService();
        return service.getSlogan();
    }

    public void showSlogan(SloganModel response) {
        PreferenceUtils.saveSlogans(response);
    }
}
