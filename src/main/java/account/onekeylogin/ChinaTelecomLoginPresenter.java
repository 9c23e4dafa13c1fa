/*
 * Runs the same one-key login flow as ChinaMobileLoginPresenter, but the token comes from
 * TelecomLoginManager using the bound model's access code and is exchanged through
 * loginByTelecomToken. bindModel defers to the base class, then relabels the agreement link and
 * wires the one-key button. A click shows the loading dialog and requests a token; handleToken
 * either closes the dialog or starts loginWithToken, whose reply goes to the inherited
 * handleAuthUser. A failed token request also shows a failure toast here, and the click and
 * success events each use a single name whatever the network type.
 */
package account.onekeylogin;

import android.view.View;

import app.account.EventLogger;
import callbacks.TokenCallback;
import cn.callalin.android.account.api.data.UserInfoResponse;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.one_key_login.view.QuickLoginView;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.AdViewBase;
import cn.callalin.android.core.utils.NetworkUtils;
import cn.callalin.android.core.utils.ExceptionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import loginapi.OneKeyLoginApi;
import app.quicklogin.TelecomLoginManager;

public class ChinaTelecomLoginPresenter extends OneKeyLoginPresenter {

    @Override
    public void bind(BaseModel model) {
        bindModel((QuickLoginModel) model);
    }

    public ChinaTelecomLoginPresenter(QuickLoginView view) {
        super(view);
    }

    @Override
    public void bindModel(QuickLoginModel model) {
        // Sets quickLoginModel, which requestLogin reads for the access code; this happens before
        // the button listener that triggers requestLogin is installed below.
        super.bindModel(model);
        ((QuickLoginView) view).getRegChinaMobileAgreement().setText("《天翼认证服务与隐私协议》");
        ((QuickLoginView) view).getRegChinaMobileAgreement().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdViewBase.openUrl(
                        ((QuickLoginView) ChinaTelecomLoginPresenter.this.view).getContext(),
                        "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl="
                );
            }
        });
        ((QuickLoginView) view).getBtnOneKeyLogin().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    MainThreadUtils.showToast("当前网络不可用");
                    return;
                }
                requestLogin();
                EventLogger.onEvent("电信sdk-一键登录页-点击一键登录");
            }
        });
    }

    private void requestLogin() {
        loadingDialog.showLoading("正在请求登录...");
        TelecomLoginManager.requestToken(quickLoginModel.getAccessCode(), new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                handleToken(token);
            }

            @Override
            public void onFail() {
                handleToken(null);
                // Shown after handleToken(null) has already dismissed the dialog. A successful
                // callback with an empty token closes the dialog with no message.
                MainThreadUtils.showToast("登录失败,请稍后重试!");
            }
        });
    }

    /**
     * 处理token
     */
    private void handleToken(String token) {
        // A null or empty token skips the server login. The background login dismisses the dialog
        // itself, so it is dismissed here only when no login starts.
        if (StringUtils.isNotEmpty(token)) {
            loginWithToken(token);
        } else {
            loadingDialog.dismiss();
        }
    }

    private void loginWithToken(final String token) {
        // The API call is handed to CallalinConfig.execute, so the token callback does not block on
        // it.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                OneKeyLoginApi api = new OneKeyLoginApi();
                try {
                    // If one of the three caught exception types is thrown, the success event is
                    // skipped and the error toast is shown instead.
                    UserInfoResponse response = api.loginByTelecomToken(token);
                    handleAuthUser(response);
                    EventLogger.onEvent("电信sdk-一键登录页-一键登录成功");
                } catch (InternalException | ApiException | HttpException e) {
                    LogUtils.i("MobileOneKeyLoginPresenter", "chinaTelecomLogin is error");
                    String msg = ExceptionUtils.getErrorMessage(e);
                    // A null or empty message from ExceptionUtils falls back to the generic
                    // network-failure text.
                    MainThreadUtils.showToast(StringUtils.isEmpty(msg) ? "网络连接失败" : msg);
                } finally {
                    // Dismissed on every outcome, as the dialog can't be cancelled.
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
