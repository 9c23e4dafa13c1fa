/*
 * Gathers static helpers for an Android app: lifecycle checks on activities and fragments before
 * UI work, resource lookups through the context held by CallalinConfig, and analytics reporting.
 * Each nested class stands for one screen, dialog or flow; its methods join that class's pageName
 * with a fixed action text, and sometimes a detail, into a hyphenated label. They pass the label
 * to the private track helpers. Those helpers send every label under the one event id sourceId
 * through EventUtils and log it. They also hand a second report, with a "-UV" suffix, to a
 * DailyRunner picked by the label's hash. The class keeps no mutable state and cannot be
 * instantiated.
 */
package cn.callalin.calmetec.utils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.EventUtils;
import cn.callalin.android.core.utils.LogUtils;

import java.util.HashMap;

import runner.daily.DailyRunner;
import runner.daily.DailyRunners;

public class CalmetecUtils {

    /**
     * The location permission prompt is offered once; true the first time, false afterwards.
     */
    public static boolean shouldRequestLocation(android.content.Context context) {
        // Reads the stored flag first and clears it only when it was set, so a true result comes
        // back once; every later call gives false until the flag is set again by code elsewhere.
        boolean show = PreferenceUtils.isPermissionGuideShown();
        if (show) {
            PreferenceUtils.hidePermissionGuide();
        }
        return show;
    }

    /**
     * The null check runs first and short-circuits, so isFinishing and isDestroyed are never
     * called on null; an activity in either state counts as invalid.
     */
    public static boolean isActivityValid(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Added to a live activity and not being removed: safe to touch its views.
     */
    public static boolean isFragmentValid(android.support.v4.app.Fragment fragment) {
        // The fragment's own state is checked before its host, and the host goes through
        // isActivityValid. A fragment attached to a finishing or destroyed activity is therefore
        // invalid too, and a null fragment or a null getActivity() result gives false without an
        // exception.
        return fragment != null && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()
                && isActivityValid(fragment.getActivity());
    }

    public static boolean isFragmentAlive(android.support.v4.app.Fragment fragment) {
        // Stricter than isFragmentValid: it also needs getView() to be non-null, so it fails
        // whenever the fragment currently has no view hierarchy even though it is added.
        return isFragmentValid(fragment) && fragment.getView() != null;
    }

    /**
     * An activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(android.app.Activity activity) {
        // Delegates unchanged to isActivityValid, so both names always agree; a change to one
        // check changes both.
        return isActivityValid(activity);
    }

    /**
     * A dialog may be shown over the activity: it is alive and has a window.
     */
    public static boolean canShow(android.app.Activity activity) {
        // Adds a window check on top of the lifecycle check. A non-null window token means the
        // decor view is attached to a window, which a dialog needs as its parent. The first
        // getWindow() test guards the second call.
        return isActivityValid(activity) && activity.getWindow() != null
                && activity.getWindow().getDecorView().getWindowToken() != null;
    }

    public static String getString(int resId, Object... args) {
        // Uses the shared context from CallalinConfig rather than a caller's context, so code
        // without a context can call it; args fill the placeholders of the string resource in
        // order.
        return CallalinConfig.getContext().getString(resId, args);
    }

    public static android.graphics.drawable.Drawable getDrawable(int resId) {
        // ContextCompat makes the lookup work across API levels; the drawable comes from the same
        // shared context as getString.
        return android.support.v4.content.ContextCompat.getDrawable(CallalinConfig.getContext(), resId);
    }

    public static int getColor(int resId) {
        // Returns a resolved color int, not the resource id, so the result can be passed straight
        // to setters that take a color value.
        return android.support.v4.content.ContextCompat.getColor(CallalinConfig.getContext(), resId);
    }
    /**
     * Event id shared by every report this class sends; screens and actions are told apart only by
     * the label string.
     */
    private static final String sourceId = "weizhang-7";

    /**
     * Private constructor so the class serves only as a holder of static helpers and nested
     * trackers.
     */
    private CalmetecUtils() {
    }

    private static void trackEvent(String eventId, String eventLabel) {
        // Plain form for labels without extra data: passes null params through to
        // EventUtils.onEvent unchanged.
        trackEventWithParams(eventId, eventLabel, null);
    }

    private static void trackEventWithParams(final String eventId, final String eventLabel, final HashMap<String, Object> params) {
        // The immediate report goes out on every call, before the daily runner is consulted; the
        // trailing 0L is passed unchanged to EventUtils.
        EventUtils.onEvent(eventId, eventLabel, params, 0L);
        LogUtils.d("EventTracker", eventLabel);
        // Also reports a "-UV" event through the daily runner kept for this label
        DailyRunner task = DailyRunners.obtain(CallalinConfig.getContext(), "wz_uv_day_runner_" + eventLabel.hashCode());
        // When obtain returns null, only the immediate report is sent and no "-UV" report follows.
        if (task != null) {
            // The Runnable captures eventId, eventLabel and params, which is why they are final.
            // The "-UV" report therefore reuses the very same params map as the immediate report,
            // and when or whether it runs is left to the DailyRunner.
            task.runOnce(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("EventTracker", eventLabel + "-UV");
                    EventUtils.onEvent(eventId, eventLabel + "-UV", params, 0L);
                }
            });
        }
    }

    private static HashMap<String, Object> buildCommonParams(String value) {
        // Builds a two-level map: the outer map has the single key "common", whose value maps
        // "str1" to the given value. For example, value "A" gives {common={str1=A}}. A fresh map
        // is made on every call, so separate events never share one.
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> commonMap = new HashMap<>();
        commonMap.put("str1", value);
        params.put("common", commonMap);
        return params;
    }

    private static void trackPageAction(String pageName, String action) {
        // The label is pageName, a hyphen and action; for page "P" and action "X" it is "P-X". A
        // null argument turns into the text "null" through concatenation rather than failing.
        trackEvent(sourceId, pageName + "-" + action);
    }

    private static void trackPageActionWithParams(String pageName, String action, HashMap<String, Object> params) {
        // Same label rule as trackPageAction, but the given params travel with both the immediate
        // and the "-UV" report.
        trackEventWithParams(sourceId, pageName + "-" + action, params);
    }

    private static void trackPageActionDetail(String pageName, String action, String detail) {
        // Three-part label "page-action-detail"; for page "P", action "X" and detail "D" it is
        // "P-X-D".
        trackEvent(sourceId, pageName + "-" + action + "-" + detail);
    }

    /**
     * Home screen events. Most methods report a fixed label; the tab methods build their label
     * from the caller's tabName, so the set of labels depends on the tab names passed in.
     */
    public static final class HomePage {
        private static final String pageName = "首页";

        public static void clickSearch() {
            trackPageAction(pageName, "点击搜索");
        }

        public static void clickWeather() {
            trackPageAction(pageName, "点击天气");
        }

        public static void clickCity() {
            trackPageAction(pageName, "点击城市");
        }

        public static void clickRestriction() {
            trackPageAction(pageName, "点击限行");
        }

        public static void clickPmValue() {
            trackPageAction(pageName, "点击PM值");
        }

        public static void trackHomeTap(String tabName) {
            // trackHomeTap, trackHomeTapText and trackHomeTapLabel build identical labels for the
            // same tabName, so their reports cannot be told apart downstream.
            trackPageAction(pageName, "点击" + tabName);
        }

        public static void trackHomeTapText(String tabName) {
            trackPageAction(pageName, "点击" + tabName);
        }

        public static void clickHelpMore() {
            trackPageAction(pageName, "点击选车求助-更多");
        }

        public static void clickHelpRefresh() {
            trackPageAction(pageName, "点击选车求助-换一换");
        }

        public static void clickHelpSend() {
            trackPageAction(pageName, "点击选车求助-发求助");
        }

        public static void clickQaMore() {
            trackPageAction(pageName, "点击车友问答-更多");
        }

        public static void clickQaGoAnswer() {
            // Uses the three-part form, so this label carries the placement of the control as a
            // detail after the action.
            trackPageActionDetail(pageName, "点击车友问答-去回答", "车友问答底部标签");
        }

        public static void trackHomeTapLabel(String tabName) {
            trackPageAction(pageName, "点击" + tabName);
        }

        public static void clickBackExit() {
            trackPageAction(pageName, "点击返回退出程序");
        }

        public static void clickCardViolationInfo() {
            trackPageAction(pageName, "点击车辆卡的违章信息");
        }

        public static void clickCardVehicleIcon() {
            trackPageActionDetail(pageName, "点击车辆卡的车辆图标", "车辆卡左边车辆图标");
        }

        public static void clickCardVehicleIconDefault() {
            // The action is empty here, so the label is pageName followed by two hyphens and the
            // detail; it differs from clickCardVehicleIcon's label, which has an action between
            // them.
            trackPageActionDetail(pageName, "", "车辆卡左边车辆图标");
        }

        public static void clickAddVehicle() {
            trackPageAction(pageName, "点击添加车辆");
        }

        public static void clickStartQuery() {
            trackPageAction(pageName, "点击开始查违章");
        }

        public static void onPullRefresh() {
            trackPageAction(pageName, "下拉刷新");
        }

        public static void clickTopViolationNotice() {
            trackPageAction(pageName, "点击顶部处理违章消息提示");
        }
    }

    /**
     * Bottom navigation events, chosen by tab position rather than by name.
     */
    public static final class MainNavigation {
        private static final String pageName = "主导航页";

        public static void trackNavTab(int index) {
            // Indices 0 through 4 each map to one tab label; any other index, negatives included,
            // falls through every branch and sends nothing, so a new tab needs a new branch here.
            if (index == 0) {
                trackPageAction(pageName, "点击首页");
            } else if (index == 1) {
                trackPageAction(pageName, "点击汽车报价");
            } else if (index == 2) {
                trackPageAction(pageName, "点击社区");
            } else if (index == 3) {
                trackPageAction(pageName, "点击资讯");
            } else if (index == 4) {
                trackPageAction(pageName, "点击我");
            }
        }
    }

    /**
     * Violation list screen events. It is the only screen here besides PushDialog that attaches
     * params to a report.
     */
    public static final class ViolationList {
        private static final String pageName = "违章列表页";

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void onGroupBannerClick(String buttonName) {
            // The button name goes into params as str1 instead of into the label, so all banner
            // clicks share one label and one daily runner and differ only in their parameter.
            trackPageActionWithParams(pageName, "点击进群横幅", buildCommonParams(buttonName));
        }

        public static void clickVehicleCardChangeCar() {
            trackPageActionDetail(pageName, "点击车辆卡片", "顶部车辆信息，换新车按钮");
        }

        public static void clickInsuranceCalcTab() {
            trackPageActionDetail(pageName, "点击车险计算", "车险计算tab");
        }

        public static void clickCommunityTab() {
            trackPageActionDetail(pageName, "点击车友社区", "车友社区tab");
        }

        public static void clickViolationToDetail() {
            trackPageAction(pageName, "点击违章信息进入违章详情");
        }

        public static void clickViewHandled() {
            trackPageAction(pageName, "点击查看已处理违章");
        }

        public static void clickQuestionIcon() {
            trackPageActionDetail(pageName, "点击提问icon", "右下角提问icon");
        }

        public static void clickEditTopRight() {
            trackPageActionDetail(pageName, "点击编辑", "右上角编辑按钮");
        }

        public static void onPullRefresh() {
            trackPageAction(pageName, "下拉刷新");
        }

        public static void clickGoProcess() {
            // Action texts here name the record state that was shown, so each state is counted
            // under its own label.
            trackPageAction(pageName, "122未完善信息状态-点击去处理");
        }

        public static void clickGoModify() {
            trackPageAction(pageName, "信息有误状态-点击去修改");
        }

        public static void clickProxyAvailable() {
            trackPageAction(pageName, "点击可代缴");
        }

        public static void clickProxyUnsupported() {
            trackPageAction(pageName, "点击暂不支持代缴");
        }

        public static void clickOnSiteOrPenaltyDecided() {
            trackPageAction(pageName, "点击有现场单或已裁决罚单");
        }

        public static void clickBottomProxy() {
            trackPageAction(pageName, "点击底部违章代缴");
        }
    }

    /**
     * Violation handling screen with a single event.
     */
    public static final class ViolationHandling {
        private static final String pageName = "违章办理页";

        public static void clickVehicleCard() {
            trackPageAction(pageName, "点击车辆卡片");
        }
    }

    /**
     * Violation detail screen events, covering map, address, comment and payment actions.
     */
    public static final class ViolationDetail {
        private static final String pageName = "违章详情页";

        public static void clickMap() {
            trackPageAction(pageName, "点击地图");
        }

        public static void clickHandleAddress() {
            trackPageAction(pageName, "点击处理地址");
        }

        public static void clickReportError() {
            trackPageAction(pageName, "点击我要纠错");
        }

        public static void clickPostComment() {
            trackPageAction(pageName, "点击发表评论");
        }

        public static void clickReplyComment() {
            trackPageAction(pageName, "点击回复评论");
        }

        public static void clickLikeComment() {
            trackPageAction(pageName, "点击评论点赞");
        }

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void clickProxyPay() {
            // Unlike its siblings, this action text has no click prefix, so it must be matched
            // exactly as written when reading reports.
            trackPageAction(pageName, "违章代缴");
        }
    }

    /**
     * Edit-vehicle screen events. Many action texts are identical to AddVehicle's; only the
     * pageName prefix keeps those labels apart.
     */
    public static final class EditVehicle {
        private static final String pageName = "编辑车辆页";

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void clickSelectModel() {
            trackPageAction(pageName, "点击选择车型");
        }

        public static void clickVinQuestionMark() {
            trackPageAction(pageName, "点击车架号输入栏后问号标志");
        }

        public static void clickEngineQuestionMark() {
            trackPageAction(pageName, "点击发动机号输入栏后问号标志");
        }

        public static void clickSaveAndQuery() {
            trackPageAction(pageName, "点击保存并查询");
        }

        public static void clickSelectInsuranceDate() {
            trackPageAction(pageName, "点击选择车险到期日");
        }

        public static void onRecognizeLicense() {
            // Separate label for the automatic fill itself, distinct from the tab outcome labels
            // below.
            trackPageAction(pageName, "识别行驶证自动填写");
        }

        public static void clickTakePhotoTab() {
            trackPageAction(pageName, "行驶证自动识别tab-点击拍照");
        }

        public static void clickAlbumTab() {
            trackPageAction(pageName, "行驶证自动识别tab-点击相册");
        }

        public static void onRecognizeSuccess() {
            trackPageAction(pageName, "行驶证自动识别tab-识别成功");
        }

        public static void onRecognizeFailed() {
            trackPageAction(pageName, "行驶证自动识别tab-识别失败");
        }

        public static void clickEnterEngineNumber() {
            trackPageAction(pageName, "点击输入发动机号");
        }

        public static void clickEnterVin() {
            trackPageAction(pageName, "点击输入车架号");
        }

        public static void clickDelete() {
            trackPageAction(pageName, "点击删除");
        }
    }

    /**
     * Add-vehicle screen events, covering manual entry, license photo recognition, login and
     * agreement links.
     */
    public static final class AddVehicle {
        private static final String pageName = "添加车辆页";

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void clickManualSelectModel() {
            trackPageAction(pageName, "手动填写-点击选择车型");
        }

        public static void clickSelectInsuranceDate() {
            trackPageAction(pageName, "点击选择车险到期日");
        }

        public static void clickVinQuestionMark() {
            trackPageAction(pageName, "点击车架号输入栏后问号标志");
        }

        public static void clickEngineQuestionMark() {
            trackPageAction(pageName, "点击发动机号输入栏后问号标志");
        }

        public static void clickSaveAndQuery() {
            trackPageAction(pageName, "点击保存并查询");
        }

        public static void clickLogin() {
            trackPageAction(pageName, "点击登录");
        }

        public static void clickUserAgreement() {
            trackPageAction(pageName, "点击用户协议");
        }

        public static void clickScanLicense() {
            trackPageAction(pageName, "点击拍行驶证自动填");
        }

        public static void clickTakePhotoTab() {
            trackPageAction(pageName, "行驶证自动识别tab-点击拍照");
        }

        public static void clickAlbumTab() {
            trackPageAction(pageName, "行驶证自动识别tab-点击相册");
        }

        public static void onRecognizeSuccess() {
            trackPageAction(pageName, "行驶证自动识别tab-识别成功");
        }

        public static void onRecognizeFailed() {
            trackPageAction(pageName, "行驶证自动识别tab-识别失败");
        }

        public static void clickManualFill() {
            trackPageAction(pageName, "点击手动填写");
        }

        public static void clickEnterPlate() {
            trackPageAction(pageName, "点击输入车牌号");
        }

        public static void clickEnterEngineNumber() {
            trackPageAction(pageName, "点击输入发动机号");
        }

        public static void clickEnterVin() {
            trackPageAction(pageName, "点击输入车架号");
        }
    }

    /**
     * Handled-violation list with one event that uses the same action text as ViolationList,
     * separated only by pageName.
     */
    public static final class HandledViolationList {
        private static final String pageName = "已处理违章列表页";

        public static void clickViolationToDetail() {
            trackPageAction(pageName, "点击违章信息进入违章详情");
        }
    }

    /**
     * Guide dialog prompting the user to add a vehicle; onShown reports the display, and the other
     * two report how it was left.
     */
    public static final class AddVehicleGuideDialog {
        private static final String pageName = "添加车辆引导弹窗页";

        public static void clickAddVehicle() {
            trackPageAction(pageName, "点击添加车辆");
        }

        public static void clickClose() {
            trackPageAction(pageName, "点击关闭");
        }

        public static void onShown() {
            trackPageAction(pageName, "弹出");
        }
    }

    /**
     * Captcha dialog events, including a report when an entered code is rejected.
     */
    public static final class CaptchaDialog {
        private static final String pageName = "验证码弹窗页";

        public static void onCaptchaDialogShown() {
            trackPageAction(pageName, "弹出验证码弹窗");
        }

        public static void clickCloseCaptchaDialog() {
            trackPageAction(pageName, "点击关闭验证码弹窗");
        }

        public static void clickChangeCaptcha() {
            trackPageAction(pageName, "点击看不清换一个");
        }

        public static void clickSubmit() {
            trackPageAction(pageName, "点击提交");
        }

        public static void clickEnterCaptcha() {
            trackPageAction(pageName, "点击输入验证码");
        }

        public static void onCaptchaError() {
            trackPageAction(pageName, "验证码错误");
        }
    }

    /**
     * First step of the multi-step query flow; the step number is part of pageName, so each step's
     * dialog reports under its own prefix.
     */
    public static final class InfoFillDialog {
        private static final String pageName = "122查询第1步信息填写弹窗页";

        public static void onInfoDialogShown() {
            trackPageAction(pageName, "弹出信息填写弹窗");
        }

        public static void clickCloseDialog() {
            trackPageAction(pageName, "点击关闭弹窗");
        }

        public static void clickConfirm() {
            trackPageAction(pageName, "点击确定");
        }

        public static void clickLoginExistingAccount() {
            trackPageAction(pageName, "点击已有账号直接登录");
        }
    }

    /**
     * Step 2.1 of the same flow, for phone verification.
     */
    public static final class VerifyPhoneDialog {
        private static final String pageName = "122查询第2.1步验证手机号弹窗页";

        public static void onPhoneDialogShown() {
            trackPageAction(pageName, "弹出验证手机号弹窗");
        }

        public static void clickCloseDialog() {
            trackPageAction(pageName, "点击关闭弹窗");
        }

        public static void clickDone() {
            trackPageAction(pageName, "点击完成");
        }

        public static void clickGetCode() {
            trackPageAction(pageName, "点击获取验证码");
        }
    }

    /**
     * Step 2.2 of the same flow, for account login; clickForgotPassword leads to the 2.2.1 page
     * below.
     */
    public static final class Login122Dialog {
        private static final String pageName = "122查询第2.2步登录弹窗页";

        public static void onLoginDialogShown() {
            trackPageAction(pageName, "弹出登录弹窗");
        }

        public static void clickCloseDialog() {
            trackPageAction(pageName, "点击关闭弹窗");
        }

        public static void clickLogin122() {
            trackPageAction(pageName, "点击122登录");
        }

        public static void clickForgotPassword() {
            trackPageAction(pageName, "点击忘记密码");
        }
    }

    /**
     * Step 2.2.1 page for requesting a password reset code.
     */
    public static final class Forgot122Password {
        private static final String pageName = "122查询第2.2.1步忘记密码页";

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void clickGetCode() {
            trackPageAction(pageName, "点击获取验证码");
        }

        public static void clickNext() {
            trackPageAction(pageName, "点击下一步");
        }
    }

    /**
     * Step 2.2.2 page where the new password is confirmed.
     */
    public static final class Reset122Password {
        private static final String pageName = "122查询第2.2.2步重设密码页";

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void clickConfirm() {
            trackPageAction(pageName, "点击确定");
        }
    }

    /**
     * Outcome events for the single-step query. onQuerySuccess and the violation-count events are
     * separate labels, so a caller that reports both sends two events.
     */
    public static final class SingleStepQueryFlow {
        private static final String pageName = "单步查询流程";

        public static void onQueryStart() {
            trackPageAction(pageName, "查询开始");
        }

        public static void onQueryFailed() {
            trackPageAction(pageName, "查询失败");
        }

        public static void onQuerySuccess() {
            trackPageAction(pageName, "查询成功");
        }

        public static void onQueryHasViolations() {
            trackPageAction(pageName, "查询有违章");
        }

        public static void onQueryNoViolations() {
            trackPageAction(pageName, "查询无违章");
        }
    }

    /**
     * Same five outcome actions as SingleStepQueryFlow; only pageName differs, which is what keeps
     * the two flows separable in reports.
     */
    public static final class Query122Flow {
        private static final String pageName = "122查询流程";

        public static void onQueryStart() {
            trackPageAction(pageName, "查询开始");
        }

        public static void onQueryFailed() {
            trackPageAction(pageName, "查询失败");
        }

        public static void onQuerySuccess() {
            trackPageAction(pageName, "查询成功");
        }

        public static void onQueryHasViolations() {
            trackPageAction(pageName, "查询有违章");
        }

        public static void onQueryNoViolations() {
            trackPageAction(pageName, "查询无违章");
        }
    }

    /**
     * Profile completion screen, including a report when its completion dialog is displayed.
     */
    public static class CompleteProfile {
        private static final String pageName = "完善资料页";

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void clickNext() {
            trackPageAction(pageName, "点击下一步");
        }

        public static void onCompleteDialogShown() {
            trackPageAction(pageName, "补全资料弹框展示");
        }
    }

    /**
     * Order submission screen events, including quote results reported as well as clicks.
     */
    public static class OrderSubmit {
        private static final String pageName = "订单提交页";

        public static void clickNext() {
            trackPageAction(pageName, "点击下一步");
        }

        public static void onQuoteSuccess() {
            trackPageAction(pageName, "报价成功");
        }

        public static void onQuoteAgentAvailable() {
            trackPageAction(pageName, "报价可代办");
        }

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void clickSelectPayableOrder() {
            trackPageAction(pageName, "勾选需缴费违章订单");
        }
    }

    /**
     * Garage screen events for local and cloud lists and their item actions.
     */
    public static class MyGarage {
        private static final String pageName = "我的车库页";

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void clickAvatar() {
            trackPageAction(pageName, "点击头像");
        }

        public static void clickLocalGarage() {
            trackPageAction(pageName, "点击本地车库");
        }

        public static void clickCloudGarage() {
            trackPageAction(pageName, "点击云端车库");
        }

        public static void clickUpload() {
            trackPageAction(pageName, "点击上传");
        }

        public static void clickEdit() {
            trackPageAction(pageName, "点击编辑");
        }

        public static void clickDelete() {
            trackPageAction(pageName, "点击删除");
        }

        public static void clickAddVehicle() {
            trackPageAction(pageName, "点击添加车辆");
        }
    }

    /**
     * Payment result screen with retry and order-detail actions.
     */
    public static class PaymentResult {
        private static final String pageName = "支付结果页";

        public static void clickRepay() {
            trackPageAction(pageName, "点击重新支付");
        }

        public static void clickViewOrderDetail() {
            trackPageAction(pageName, "点击查看订单详情");
        }
    }

    /**
     * Coupon screen events; the tab tracker maps a position to a label.
     */
    public static class MyCoupons {
        private static final String pageName = "我的优惠券页";

        public static void trackCouponTab(int index) {
            // Indices 0 to 2 pick a label. Any other index leaves name empty and still reports,
            // producing pageName followed by a lone hyphen, unlike MainNavigation, which then
            // sends nothing.
            String name = "";
            if (index == 0) {
                name = "点击可使用";
            } else if (index == 1) {
                name = "点击已使用";
            } else if (index == 2) {
                name = "点击已失效";
            }
            trackPageAction(pageName, name);
        }

        public static void clickLoginToViewCoupon() {
            trackPageAction(pageName, "点击登录后查看优惠券");
        }

        public static void clickUseNow() {
            trackPageAction(pageName, "点击立即使用");
        }

        public static void clickDetails() {
            trackPageAction(pageName, "点击详细信息");
        }

        public static void clickReceiveNow() {
            trackPageAction(pageName, "点击立即领取");
        }
    }

    /**
     * Order confirmation screen: payment method choice, contact edits, coupon use and the success
     * or failure of creating each order type.
     */
    public static final class OrderConfirm {
        private static final String pageName = "订单确认页";

        public static void clickEditPhone() {
            trackPageAction(pageName, "点击修改联系电话");
        }

        public static void clickPayWechat() {
            trackPageAction(pageName, "点击支付方式-微信");
        }

        public static void clickPayAlipay() {
            trackPageAction(pageName, "点击支付方式-支付宝");
        }

        public static void clickGoPay() {
            trackPageAction(pageName, "点击去支付");
        }

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }

        public static void clickEnterName() {
            trackPageAction(pageName, "点击输入姓名");
        }

        public static void clickRushOrder() {
            trackPageAction(pageName, "点击订单加急");
        }

        public static void clickLoginView() {
            trackPageAction(pageName, "点击登录查看");
        }

        public static void clickCoupon() {
            trackPageAction(pageName, "点击优惠券");
        }

        public static void onPaperOrderFailed() {
            // The paper-order and electronic-order results are four separate labels, so callers
            // pick the one matching both the order type and the outcome.
            trackPageAction(pageName, "生成纸质单订单失败");
        }

        public static void onPaperOrderSuccess() {
            trackPageAction(pageName, "生成纸质单订单成功");
        }

        public static void onElectronicOrderFailed() {
            trackPageAction(pageName, "生成电子眼订单失败");
        }

        public static void onElectronicOrderSuccess() {
            trackPageAction(pageName, "生成电子眼订单成功");
        }
    }

    /**
     * Fine payment screen events for form fields, help and navigation.
     */
    public static final class FineHandling {
        private static final String pageName = "罚单缴费办理页";

        public static void clickMyOrder() {
            trackPageAction(pageName, "点击我的订单");
        }

        public static void clickFaq() {
            trackPageAction(pageName, "点击常见问题");
        }

        public static void clickEnterDecisionNumber() {
            trackPageAction(pageName, "点击输入14-16位处罚决定书编号");
        }

        public static void clickNext() {
            trackPageAction(pageName, "点击下一步");
        }

        public static void clickLogin() {
            trackPageAction(pageName, "点击登录");
        }

        public static void clickHelpIcon() {
            trackPageAction(pageName, "点击“？”icon");
        }

        public static void clickEnterPlate() {
            trackPageAction(pageName, "点击输入车牌号");
        }

        public static void clickPenaltyDate() {
            trackPageAction(pageName, "点击认罚日期");
        }

        public static void clickPenaltyAmount() {
            trackPageAction(pageName, "点击认罚金额");
        }

        public static void clickTakePhoto() {
            trackPageAction(pageName, "点击罚单拍照");
        }

        public static void clickBack() {
            trackPageAction(pageName, "点击返回");
        }
    }

    /**
     * Order list screen; its tab tracker falls back to a default label.
     */
    public static final class MyOrders {
        private static final String pageName = "我的订单页";

        public static void trackOrderTab(int index) {
            // Starts from the "all" label, so index 0 and every index other than 1 or 2 report the
            // same event; for example, index 5 reports exactly like index 0.
            String name = "点击全部";
            if (index == 1) {
                name = "点击已完成";
            } else if (index == 2) {
                name = "点击已退款";
            }
            trackPageAction(pageName, name);
        }
    }

    /**
     * Personal home screen events. clickOperationSlot uses the three-part form to record the
     * slot's position, and all other methods use fixed two-part labels.
     */
    public static final class PersonalHome {
        private static final String pageName = "个人主页";

        public static void clickOperationSlot() {
            trackPageActionDetail(pageName, "点击运营位", "车主认证上方的运营位");
        }

        public static void clickMyCoupons() {
            trackPageAction(pageName, "点击我的优惠券");
        }

        public static void clickLevel() {
            trackPageAction(pageName, "点击等级");
        }

        public static void clickCoins() {
            trackPageAction(pageName, "点击金币");
        }

        public static void clickChange() {
            trackPageAction(pageName, "点击零钱");
        }

        public static void clickFeedback() {
            trackPageAction(pageName, "点击意见反馈");
        }

        public static void clickLogin() {
            trackPageAction(pageName, "点击登录");
        }

        public static void clickClaimCoins() {
            trackPageAction(pageName, "点击领取金币");
        }

        public static void clickEarnCoins() {
            trackPageAction(pageName, "点击赚取金币");
        }

        public static void clickMessages() {
            trackPageAction(pageName, "点击消息");
        }

        public static void clickAvatar() {
            trackPageAction(pageName, "点击头像");
        }

        public static void clickMyOrders() {
            trackPageAction(pageName, "点击我的订单");
        }

        public static void clickOwnerAuth() {
            trackPageAction(pageName, "点击车主认证");
        }

        public static void clickMyGarage() {
            trackPageAction(pageName, "点击我的车库");
        }

        public static void clickChangeMall() {
            trackPageAction(pageName, "点击零钱商城");
        }

        public static void clickOilPrice() {
            trackPageAction(pageName, "点击今日油价");
        }

        public static void clickInsurance() {
            trackPageAction(pageName, "点击投保车险");
        }

        public static void clickSettings() {
            trackPageAction(pageName, "点击设置");
        }

        public static void clickPhoneLogin() {
            trackPageAction(pageName, "点击手机登录");
        }

        public static void clickWechatLogin() {
            trackPageAction(pageName, "点击微信登录");
        }

        public static void clickQqLogin() {
            trackPageAction(pageName, "点击QQ登录");
        }
    }

    /**
     * Insurance expiry reminder dialog with its two exit choices.
     */
    public static final class InsuranceExpiryReminder {
        private static final String pageName = "车险到期提醒弹窗";

        public static void clickGetLatestInsuranceQuote() {
            trackPageAction(pageName, "点击获取最新车险报价");
        }

        public static void clickAlreadyRenewedNoReminder() {
            trackPageAction(pageName, "点击我已续保不再提醒");
        }
    }

    /**
     * Car owner Q&A section events, separate from the Q&A entries that HomePage reports under its
     * own pageName.
     */
    public static class CarFriendQa {
        private static final String pageName = "车友问答";

        public static void clickMore() {
            trackPageAction(pageName, "点击更多");
        }

        public static void clickQaList() {
            trackPageAction(pageName, "点击问答列表");
        }

        public static void clickAskQuestion() {
            trackPageAction(pageName, "点击向车友提问");
        }

        public static void clickAnswerQuestion() {
            trackPageAction(pageName, "点击帮车友解答");
        }
    }

    /**
     * Insurance calculator screen with one event.
     */
    public static final class InsuranceCalculator {
        private static final String pageName = "车险计算页";

        public static void clickCalculateLowestQuote() {
            trackPageAction(pageName, "点击立即计算最低报价");
        }
    }

    /**
     * Pushed dialog events; each method takes a value that identifies the content shown.
     */
    public static final class PushDialog {
        private static final String pageName = "后台推送弹框";

        public static void clickConfirm(String value) {
            // The value goes into params as str1 for the click, the display and the close alike,
            // so the three labels stay fixed while the value tells pushes apart.
            trackPageActionWithParams(pageName, "点击确定按钮", buildCommonParams(value));
        }

        public static void onShown(String value) {
            trackPageActionWithParams(pageName, "展示", buildCommonParams(value));
        }

        public static void clickClose(String value) {
            trackPageActionWithParams(pageName, "点击关闭按钮", buildCommonParams(value));
        }
    }

    /**
     * License points screen. Field and save events use addLicense as their action and delete uses
     * editLicense, giving labels of the form page-addLicense-detail or page-editLicense-detail.
     */
    public static final class DriverLicensePoints {
        private static final String pageName = "驾照查分页";
        /**
         * Shared action text for the add-license form, so the four field and save events carry the
         * same middle segment and differ only in detail.
         */
        private static final String addLicense = "添加驾照";
        /**
         * Middle segment used only by clickDelete.
         */
        private static final String editLicense = "编辑驾照";

        public static void onPullRefresh() {
            trackPageAction(pageName, "下拉刷新");
        }

        public static void clickOwnerName() {
            trackPageActionDetail(pageName, addLicense, "点击车主姓名");
        }

        public static void clickLicenseNumber() {
            trackPageActionDetail(pageName, addLicense, "点击驾驶证号");
        }

        public static void clickFileNumber() {
            trackPageActionDetail(pageName, addLicense, "点击档案编号");
        }

        public static void clickSaveAndQuery() {
            trackPageActionDetail(pageName, addLicense, "点击保存并查询按钮");
        }

        public static void clickEdit() {
            // Two-part label, unlike the form events, so the edit click is not grouped under
            // either license action.
            trackPageAction(pageName, "点击编辑");
        }

        public static void clickAddLicense() {
            trackPageAction(pageName, "点击添加驾照按钮");
        }

        public static void clickDelete() {
            // Delete is reported under the edit-license segment, so its label differs from the
            // add-license form events even though it is on the same screen.
            trackPageActionDetail(pageName, editLicense, "点击删除");
        }
    }
}
