package contract;

import cn.callalin.drunkremind.android.lib.base.mvp.MvpView;

public interface ClueSubmitView extends MvpView {
    void onClueSubmitted(Boolean success);

    void onClueSubmitError(int errorCode, String message);

    void onClueSubmitNetError(String message);
}
