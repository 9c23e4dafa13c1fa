/*
 * Tells the server that a video was forwarded; VideoShareDialog calls it after a share completes.
 * The request is sent, but its success, network and API results are all ignored, so callers get no
 * feedback.
 */
package video.comment;

import cn.callalin.android.framework.video.lib.base.BasePresenter;
import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;
import request.RequestCallback;

/**
 * 视频转发Presenter
 */
public class VideoForwardPresenter extends BasePresenter {

    public void forwardVideo(final long id) {
        // Raw callback: the success payload is cast to BooleanResultRsp, but handleResult does
        // nothing with it.
        new VideoForwardRequest(id).request(new RequestCallback(){
            @Override
            public void onApiSuccess(Object data) {
                handleResult((BooleanResultRsp) data);
            }

            @Override
            public void onNetError(String message) {
            }

            @Override
            public void onFailLoaded(int errorCode, String errorMessage) {
            }

            public void handleResult(BooleanResultRsp data) {
            }
        });
    }
}
