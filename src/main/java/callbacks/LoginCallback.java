package callbacks;

import cn.callalin.android.account.one_key_login.model.QuickLoginModel;

public interface LoginCallback {


    void onFailure(int errorId, String errorMsg);
    void onSuccess(QuickLoginModel model);
}
