/*
 * Holds the screen logic common to the one-key login presenters. It binds a QuickLoginModel to a
 * QuickLoginView, shows the phone number from getSecurityPhone, and wires the SMS login, user
 * agreement and back buttons. Subclasses add the one-key button and token exchange, share the
 * loadingDialog created here, and pass the server's reply to handleAuthUser. handleAuthUser
 * records the login and then either opens the third-party binding screen or asks for real-name
 * authentication. bindModel must run before handleAuthUser, since both read quickLoginModel.
 */
package account.onekeylogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.RestrictTo;
import android.view.View;

import app.account.EventLogger;
import cn.callalin.android.account.AccountLoginHelper;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.activity.AccountBaseActivity;
import cn.callalin.android.account.activity.BindThirdActivity;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.account.one_key_login.model.QuickLoginModel;
import cn.callalin.android.account.one_key_login.view.QuickLoginView;
import cn.callalin.android.account.ui.LoadingDialog;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.AdViewBase;
import cn.callalin.android.core.utils.NetworkUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.ui.framework.mvp.BaseModel;
import cn.callalin.android.ui.framework.mvp.BasePresenter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OneKeyLoginPresenter extends BasePresenter {

    /**
     * Null until bindModel runs; subclasses and handleAuthUser read it after that.
     */
    protected QuickLoginModel quickLoginModel;
    /**
     * Optional; when it is null, the back button finishes the hosting Activity instead.
     */
    private View.OnClickListener backClickListener;
    /**
     * Package-private so that subclasses in this package can show and dismiss it. It is built once
     * per presenter from the view's context.
     */
    LoadingDialog loadingDialog;

    @Override
    public void bind(BaseModel model) {
        bindModel((QuickLoginModel) model);
    }

    OneKeyLoginPresenter(QuickLoginView view) {
        super(view);
        loadingDialog = new LoadingDialog(view.getContext());
    }

    /**
     * Returns this for chaining. The field is read on each click, so setting it after bindModel
     * still takes effect.
     */
    public OneKeyLoginPresenter setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
        return this;
    }

    public void bindModel(QuickLoginModel model) {
        quickLoginModel = model;
        ((QuickLoginView) view).getTitle().setText("");
        ((QuickLoginView) view).getPhoneNumber().setText("使用本机号码" + model.getSecurityPhone() + "一键登录");
        ((QuickLoginView) view).getBtnNormalLogin().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    MainThreadUtils.showToast("当前网络不可用");
                    return;
                }
                AccountManager.getInstance().login(
                        ((QuickLoginView) OneKeyLoginPresenter.this.view).getContext(),
                        createSmsModel(model));
                // isFromMobileQuickLogin selects between two event groups, and only within the
                // first does isMobileNet choose the name, giving three possible events.
                if (model.isFromMobileQuickLogin()) {
                    if (model.isMobileNet()) {
                        EventLogger.onEvent("移动-一键登录页-点击其他手机号登录");
                    } else {
                        EventLogger.onEvent("电信-一键登录页-点击其他手机号登录");
                    }
                } else {
                    EventLogger.onEvent("电信sdk-一键登录页-点击其他手机号登录");
                }
            }
        });
        ((QuickLoginView) view).getRegUserAgreement().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdViewBase.openUrl(
                        ((QuickLoginView) OneKeyLoginPresenter.this.view).getContext(),
                        "file:///android_asset/account__agreement.html");
            }
        });
        ((QuickLoginView) view).getBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener set through setBackClickListener takes precedence. Otherwise the
                // context is finished only when it is an Activity, and nothing happens for other
                // contexts.
                if (backClickListener != null) {
                    backClickListener.onClick(view);
                } else if (OneKeyLoginPresenter.this.view != null
                        && ((QuickLoginView) OneKeyLoginPresenter.this.view).getContext() instanceof Activity) {
                    ((Activity) ((QuickLoginView) OneKeyLoginPresenter.this.view).getContext()).finish();
                }
            }
        });
    }

    private LoginSmsModel createSmsModel(QuickLoginModel model) {
        // Carries over the skip-real-name flag and the extra data so that the SMS login keeps the
        // same options as this screen.
        return new LoginSmsModel("一键登录")
                .setSkipAuthRealName(model.isSkipAuthRealName())
                .setExtraData(model.getExtraData());
    }

    /**
     * A null user is ignored. Login success is recorded first, then one follow-up runs: binding a
     * third-party account when the user needs it, or real-name authentication when the user is
     * uncertified and the model does not skip that step.
     */
    void handleAuthUser(AuthUser user){
        if( user != null ){
            AccountLoginHelper.onLoginSuccess(user, quickLoginModel);
            if( user.isNeedBindThird() ) {
                Activity context = (Activity) ((QuickLoginView) view).getContext();
                if( context != null && !context.isDestroyed()) {
                    Intent intent = new Intent(context, BindThirdActivity.class);
                    // The extra is left off when the context is already an AccountBaseActivity;
                    // otherwise BindThirdActivity receives the model under this key.
                    if ( !(context instanceof AccountBaseActivity) ) {
                        intent.putExtra("__key_extra_model__", quickLoginModel);
                    }
                    context.startActivity(intent);
                }
            }else{
                // Opens on CallalinConfig's current activity, not the view's context.
                if( !user.isCertified() && !quickLoginModel.isSkipAuthRealName() ){
                    AccountManager.getInstance().authRealName(CallalinConfig.getCurrentActivity());
                }
            }
        }
    }
}
