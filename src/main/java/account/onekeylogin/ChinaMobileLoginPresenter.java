/*
 * Drives one-key login with a token from OneKeyLoginManager. bindModel lets the base class fill in
 * the shared views, then relabels the agreement link and wires the one-key button. A click checks
 * the network, shows the loading dialog and fetches a token. handleToken either stops there or
 * passes the token to loginWithToken, which calls the login API inside a runnable given to
 * CallalinConfig.execute and hands the reply to the inherited handleAuthUser. Each outcome of a
 * callback from the fetch ends with the loading dialog dismissed once.
 */
package account.onekeylogin;

import android.support.annotation.RestrictTo;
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
import app.quicklogin.OneKeyLoginManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ChinaMobileLoginPresenter extends OneKeyLoginPresenter {

    @Override
    public void bind(BaseModel model) {
        // The cast throws ClassCastException if a model of another type is bound, so callers must
        // pass a QuickLoginModel.
        bindModel((QuickLoginModel) model);
    }

    public ChinaMobileLoginPresenter(QuickLoginView view) {
        super(view);
    }

    @Override
    public void bindModel(QuickLoginModel model) {
        // Must run first: it stores the model in quickLoginModel, which loginWithToken reads
        // later, and installs the listeners shared with the other presenters.
        super.bindModel(model);
        ((QuickLoginView) view).getRegChinaMobileAgreement().setText("《中国移动认证服务条款》");
        ((QuickLoginView) view).getRegChinaMobileAgreement().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdViewBase.openUrl(
                        ((QuickLoginView) ChinaMobileLoginPresenter.this.view).getContext(),
                        "https://wap.cmpassport.com/resources/html/contract.html");
            }
        });
        ((QuickLoginView) view).getBtnOneKeyLogin().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    MainThreadUtils.showToast("当前网络不可用");
                    return;
                }
                // The click event is logged only after the network check passes. The branch reads
                // the network flag of the model given to bindModel to pick which of two event
                // names is sent.
                requestLogin();
                if (model.isMobileNet()) {
                    EventLogger.onEvent("移动-一键登录页-点击一键登录");
                } else {
                    EventLogger.onEvent("电信-一键登录页-点击一键登录");
                }
            }
        });
    }

    /**
     * 处理token
     */
    private void handleToken(String token) {
        // A null or empty token skips the server login and dismisses the dialog here. Otherwise the
        // login runnable dismisses it when it finishes.
        if (StringUtils.isNotEmpty(token)) {
            loginWithToken(token);
        } else {
            loadingDialog.dismiss();
        }
    }

    private void requestLogin() {
        // Shown before the token request so that both callbacks can close it through handleToken.
        loadingDialog.showLoading("正在请求登录...");
        OneKeyLoginManager.getInstance().fetchToken(new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                handleToken(token);
            }

            @Override
            public void onFail() {
                // A failed fetch takes the empty-token path, which only closes the dialog and
                // shows no message.
                handleToken(null);
            }
        });
    }

    private void loginWithToken(final String token) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                OneKeyLoginApi api = new OneKeyLoginApi();
                try {
                    // The call is made on the CallalinConfig.execute runnable rather than in the
                    // token callback.
                    UserInfoResponse response = api.loginByMobileToken(token);
                    // UserInfoResponse is passed where an AuthUser is expected. The success event
                    // is logged only if handleAuthUser returns without throwing.
                    handleAuthUser(response);
                    if (quickLoginModel.isMobileNet()) {
                        EventLogger.onEvent("移动-一键登录页-一键登录成功");
                    } else {
                        EventLogger.onEvent("电信-一键登录页-一键登录成功");
                    }
                } catch (InternalException | ApiException | HttpException e) {
                    LogUtils.i("MobileOneKeyLoginPresenter", "chinaMobileLogin is error");
                    // When ExceptionUtils gives a null or empty message, the generic
                    // network-failure text is shown instead.
                    String msg = ExceptionUtils.getErrorMessage(e);
                    MainThreadUtils.showToast(StringUtils.isEmpty(msg) ? "网络连接失败" : msg);
                } finally {
                    // Dismissed on every outcome, as the dialog can't be cancelled.
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
