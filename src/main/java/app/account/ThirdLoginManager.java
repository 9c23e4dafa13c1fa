/*
 * Runs a third-party login. It picks a share client for the platform, logs it out, and starts the
 * platform login. On success it broadcasts the platform and submits a ThirdLoginRequest from a
 * background executor. A bound account finishes login on the main thread, which may then start
 * real-name authentication; an unbound one opens a phone-binding ValidationActivity for result.
 * Failures at each stage are logged and shown as toasts.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.RestrictTo;

import api.ThirdPartyLoginApi;

import cn.callalin.android.account.AccountLoginHelper;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.ThirdLoginPlatform;
import cn.callalin.android.account.activity.ValidationActivity;
import cn.callalin.android.account.api.data.CheckSmsResponse;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.api.data.ThirdLoginRequest;
import cn.callalin.android.account.api.data.ThirdLoginResponse;
import cn.callalin.android.account.data.LoginModel;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.ui.ToastUtils;
import cn.callalin.android.core.utils.ExceptionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.MainThreadUtils;
import cn.callalin.android.core.utils.StringUtils;
import cn.callalin.android.share.callalin_share_sdk.contract.ShareCallback;
import cn.callalin.android.share.callalin_share_sdk.data.ShareUserInfo;

import share.OtherShareClient;
import share.QqShareClient;
import share.ShareClient;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ThirdLoginManager {

    /**
     * 第三方登录
     *
     * @param activity     上下文
     * @param requestCode  请求码
     * @param loginModel   登录信息
     * @param thirdPartyId 第三方类型
     */
    public static boolean login(final Activity activity, final int requestCode, final LoginModel loginModel,
                                final ThirdLoginPlatform thirdPartyId) {
        // The model is read later for the request source, the check type and the skip flag, so a
        // null model returns false before any client is created.
        if (loginModel == null) {
            LogUtils.w( "ThirdLoginManager", "loginModel 不能为空");
            ToastUtils.showToast( "登录失败，请重试");
            return false;
        }

        ShareClient shareClient;
        final ThirdLoginPlatform platform = thirdPartyId;
        // Only QQ gets a dedicated client; every other value falls through to OtherShareClient.
        if (thirdPartyId == ThirdLoginPlatform.QQ) {
            shareClient = new QqShareClient();
        } else {
            shareClient = new OtherShareClient();
        }

        // Calls logout before login, so each attempt starts from the client's logged-out state.
        shareClient.logout();
        shareClient.login(new ShareCallback() {
            @Override
            public void onSuccess(ShareClient shareClient, ShareUserInfo shareUserInfo) {
                // The broadcast carries the platform's enum name under third_login_platform. It is
                // sent before the server request, so receivers hear of the platform login even if
                // submission then fails.
                Intent intent = new Intent("cn.callalin.android.account.ACTION_INNER_THIRD_LOGIN_OK");
                intent.putExtra("third_login_platform", platform.name());
                CallalinConfig.getContext().sendBroadcast(intent);

                // Building the request and starting submission are guarded together. An exception
                // here shows that the platform login succeeded but later processing failed.
                try {
                    ThirdLoginRequest request = buildLoginRequest(shareUserInfo, platform.thirdPartyValue);
                    request.setFrom(loginModel.getFrom());
                    submitThirdLogin(activity, request, requestCode, loginModel);
                } catch (Exception e) {
                    LogUtils.d("Exception", e);
                    ToastUtils.showToast("登录成功，处理失败");
                }
            }

            @Override
            public void onFailure(ShareClient shareClient, int errorCode, Throwable throwable) {
                LogUtils.d("ThirdLoginManager", throwable);
                // The client is logged out again on failure, as it is before each login.
                shareClient.logout();
                // Error code 8 gets a message pointing to system settings. Otherwise the
                // throwable's message is shown, or a generic retry text when that message is
                // empty.
                if (8 == errorCode) {
                    ToastUtils.showToast("登录失败，请检查系统设置");
                } else if (StringUtils.isEmpty(ExceptionUtils.getMessage(throwable))) {
                    ToastUtils.showToast("登录失败，请重试");
                } else {
                    ToastUtils.showToast(ExceptionUtils.getMessage(throwable));
                }
            }

            // A cancel shows nothing; login has already returned true.
            @Override
            public void onCancel(ShareClient shareClient) {

            }
        });
        // true only means the platform login was started; the outcome arrives later through the
        // callback.
        return true;
    }

    /**
     * Copies the platform user info into a request tagged with the platform's thirdPartyValue; the
     * gender is sent as its enum constant name.
     */
    private static ThirdLoginRequest buildLoginRequest(ShareUserInfo shareUserInfo, String thirdParty) {
        ThirdLoginRequest request = new ThirdLoginRequest();
        request.setThirdParty(thirdParty);
        request.setOpenId(shareUserInfo.getOpenId());
        request.setUnionId(shareUserInfo.getUnionId());
        request.setAvatar(shareUserInfo.getAvatar());
        request.setGender(shareUserInfo.getGender().name());
        request.setNickname(shareUserInfo.getNickName());
        return request;
    }

    /**
     * 提交第三方登录数据至服务器，未绑定时跳转绑定手机
     *
     * @param activity    上下文
     * @param request     第三方登录请求
     * @param requestCode 请求码
     * @param loginModel  登录信息回传
     */
    private static void submitThirdLogin(final Activity activity, final ThirdLoginRequest request, final int requestCode, final LoginModel loginModel) {
        LogUtils.i("loginTrace", "开始提交第三方数据至服务器");
        // The server call runs on CallalinConfig's executor; only the bound-account completion is
        // posted back through MainThreadUtils.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ThirdLoginResponse response = new ThirdPartyLoginApi().thirdLogin(request);
                    // A bound account completes login here; an unbound one must first be linked to
                    // a phone.
                    if (response.isBind()) {
                        LogUtils.i("loginTrace", "第三方数据已绑定，登录成功");
                        MainThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                EventLogger.onEvent( "第三方登录成功");
                                AccountLoginHelper.onLoginSuccess(response, loginModel);
                                // Real-name authentication starts only when the server reports the
                                // account uncertified and the model does not ask to skip it.
                                if (!response.isCertified() && !loginModel.isSkipAuthRealName()) {
                                    AccountManager.getInstance().startAuthRealName(activity);
                                }
                            }
                        });
                    } else {
                        LogUtils.i("loginTrace", "第三方数据未绑定，开始绑定");
                        CheckSmsResponse checkSmsResponse = new CheckSmsResponse();
                        // The model's check type is passed to the binding screen, with
                        // CheckType.TRUE used when it is unset.
                        if (loginModel.getCheckType() != null) {
                            checkSmsResponse.setCheckType(loginModel.getCheckType());
                        } else {
                            checkSmsResponse.setCheckType(CheckType.TRUE);
                        }
                        ValidationActivity.ValidationActivityBuilder activityBuilder = new ValidationActivity.ValidationActivityBuilder(activity);
                        activityBuilder.setType(2);
                        activityBuilder.setCheckSmsResponse(checkSmsResponse);
                        activityBuilder.setTitle("绑定手机");
                        Intent intent = activityBuilder.build();
                        // The model and the identifiers from the request go to the binding screen,
                        // whose result returns to the activity under the caller's request code.
                        intent.putExtra("__key_extra_model__", loginModel);
                        intent.putExtra("__open_id__", request.getOpenId());
                        intent.putExtra("__union_id__", request.getUnionId());
                        intent.putExtra("__third_party__", request.getThirdParty());
                        activity.startActivityForResult(intent, requestCode);
                    }
                } catch (Exception e) {
                    LogUtils.d("Exception", e);
                    ToastUtils.showToast("向服务器注册失败:" + ExceptionUtils.getMessage(e));
                }
            }
        });
    }
}
