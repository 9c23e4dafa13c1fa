package callbacks;

import cn.callalin.android.account.one_key_login.model.QuickLoginModel;

public interface LoginCallback {


    void onFailure(int arg0, String arg1);
    void onSuccess(QuickLoginModel arg0);
}
