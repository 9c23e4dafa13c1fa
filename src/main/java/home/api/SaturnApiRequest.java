/*
 * Fetches topics from SaturnService inside an ApiTask and passes the outcome to the
 * WeiZhangFragment. A non-empty list goes to setTopics, while an empty or null result, or a
 * failure, calls clearCarItems. Every fragment call is guarded by CalmetecUtils.isFragmentAlive.
 */
package home.api;

import task.ApiTask;
import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.calmetec.utils.CalmetecUtils;
import cn.callalin.xiaomi.android.wz.home.WeiZhangFragment;
import saturn.SaturnService;

import java.util.List;

public class SaturnApiRequest extends ApiTask {
    private static final String TAG = "SaturnApiRequest";

    public SaturnApiRequest(WeiZhangFragment fragment) {
        super(fragment);
    }

    @Override
    public Object request() throws Exception {
        return fetchSaturnTopics();
    }

    @Override
    public void onApiSuccess(Object o) {
        onApiSuccess((List<TopicListJsonData>) o);
    }

    /**
     * Exceptions are logged and swallowed, and null is returned, so a service error does not leave
     * request.
     */
    public List<TopicListJsonData> fetchSaturnTopics() {
        List<TopicListJsonData> response = null;
        try {
            response = SaturnService.getInstance().fetchTopics();
        } catch (Exception e) {
            LogUtils.w(TAG, "SaturnApiCallback request error");
        }
        return response;
    }


    /**
     * Both flags are worked out first, and a fragment that is not alive gets no call whatever the
     * data.
     */
    public void onApiSuccess(List<TopicListJsonData> response) {
        final boolean dataNotEmpty = CollectionUtils.isNotEmpty(response);
        final WeiZhangFragment fragment = (WeiZhangFragment) get();
        final boolean fragmentAlive = CalmetecUtils.isFragmentAlive(fragment);
        if (dataNotEmpty && fragmentAlive) {
            fragment.setTopics(response);
        } else if (!dataNotEmpty && fragmentAlive) {
            fragment.clearCarItems();
        }
    }

    /**
     * Takes the same clearCarItems fallback as an empty result.
     */
    @Override
    public void onApiFailure(Exception exception) {
        LogUtils.d(TAG, "SaturnApiCallback onApiFailure: " + exception);
        WeiZhangFragment fragment = (WeiZhangFragment) get();
        if (CalmetecUtils.isFragmentAlive(fragment)) {
            fragment.clearCarItems();
        }
    }

}
