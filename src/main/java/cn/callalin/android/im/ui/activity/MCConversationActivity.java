/*
 * Chat screen for one target. It reads the target id, conversation type and optional user type
 * from the intent, builds a conversation URI for the embedded ConversationFragment, then signs in
 * or connects and fills the title bar, black-list menu and follow bar. Connection-status events
 * from MuImClient drive the top status bar, and reaching CONNECTED starts a background
 * follow-status check that may reveal the follow bar. The title bar's right button opens a popup
 * to toggle black-list membership or open the target's user page, dimming the window while the
 * popup is shown. Follow network calls run on CallalinConfig's executor and post their view
 * changes back to the UI thread.
 */
package cn.callalin.android.im.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.core.activity.Navigator;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.ToastUtils;
import cn.callalin.android.im.R;
import cn.callalin.android.im.api.FollowApi;
import cn.callalin.android.im.event.OnPermissionEvent;
import cn.callalin.android.im.manager.ConnectionStatusChangeListener;
import cn.callalin.android.im.manager.ImLogManager;
import cn.callalin.android.im.manager.MuConnectionStatus;
import cn.callalin.android.im.manager.MuImClient;
import cn.callalin.android.im.manager.OperationCallback;
import cn.callalin.android.im.manager.ResultCallback;
import cn.callalin.android.im.model.MuConversationType;
import cn.callalin.android.im.model.UserInfo;
import cn.callalin.android.im.ui.fragment.ConversationFragment;
import cn.callalin.android.im.ui.views.MCTitleBarView;
import cn.callalin.android.im.utils.EventBus;

import java.util.Locale;

/**
 * 聊天窗口
 * <p/>
 * 启动时需通过 extras 传入字符串参数 TARGET_ID、CONVERSATION_TYPE（会话类型名），可选 USER_TYPE。
 */
public class MCConversationActivity extends CallalinActivity
        implements View.OnClickListener, ConnectionStatusChangeListener,
        MCTitleBarView.MCTitleBarCallback {

    public static final String TARGET_ID = "target_id";  // 聊天窗口传递的靶标 ID

    public static final String CONVERSATION_TYPE = "conversation_type";  // 聊天窗口传递的聊天窗口的类型

    public static final String USER_TYPE = "userType";              //从哪个通道进入聊天，coach：教练，其他：没说

    /**
     * Package name of a host app in which the user-center entry and its divider are hidden from
     * the right menu; it is compared with getPackageName() in buildRightMenu.
     */
    private static final String PACKAGE_NAME_JIAOLIAN = "com.handsgo.jiakao.android.kehuo";

    /**
     * Request code used when asking for a permission on behalf of an OnPermissionEvent.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x65;

    /**
     * Looked up by id from the inflated layout rather than created here; it receives the
     * conversation URI and every activity result.
     */
    private ConversationFragment fragment;

    /**
     * Created lazily in backgroundAlpha and then reused as the popup background.
     */
    private ColorDrawable colorDrawable;

    private MuConversationType conversationType;

    ///////////////////////////////////////////
    /// 标题栏
    ///////////////////////////////////////////
    MCTitleBarView titleBarView;
    /**
     * Menu item whose label switches between add and remove; checkBlackStatusAndSet sets it from
     * the server's answer.
     */
    TextView addBlackView;

    private String userType;

    /**
     * Built once in buildRightMenu; every menu item click dismisses it before acting.
     */
    private PopupWindow popup;
    //本次聊天目标ID
    String targetId;
    //获取到的用户信息
    UserInfo targetUserInfo;

    /**
     * Holds the last answer from isInBlackList. It stays false until that reply arrives or when
     * the query fails, so a tap before then tries to add.
     */
    boolean isInBlackList;
    ///////////////////////////////////////////
    /// 顶部状态提示布局
    ///////////////////////////////////////////
    private TextView connectionTextView;
    private View followButton;
    private View connectionLayout;
    View followLayout;
    private View connectionLeftView, connectionRightView;
    /**
     * Called only off the main thread, from the follow button and from the follow-status check
     * that runs on CONNECTED.
     */
    FollowApi followApi;

    // =============================== Activity 生命周期管理 ========================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcim__activity_conversation);

        followApi = new FollowApi();

        fragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.mcim__fragment_conversation_in);

        connectionTextView = (TextView) findViewById(R.id.tv_connection);
        connectionLayout = findViewById(R.id.rl_connection);
        followLayout = findViewById(R.id.rl_follow);
        followButton = findViewById(R.id.iv_follow_right);
        connectionLeftView = findViewById(R.id.iv_conn_left);
        connectionRightView = findViewById(R.id.iv_conn_right);
        // A tap on the status bar only opens system settings in the network-unavailable and
        // disconnected states; see onClick.
        connectionLayout.setOnClickListener(this);

        // Paired with the unregister in onDestroy.
        MuImClient.getInstance().registerConnectionStatusListener(this);

        // Must run before the URI is built, because it fills targetId, userType and
        // conversationType; bad extras abort creation with an exception.
        if (!parserIntent()) {
            throw new RuntimeException("参数不对");
        }

        if (!MuImClient.hasInit()) {
            throw new RuntimeException("MuImClient 没有初始化");
        }

        // The path is conversation/ plus the lower-cased type name, with target_id and userType as
        // query parameters, and a missing userType becomes an empty value. For a type named ABC
        // and target 42, the URI ends in /conversation/abc?target_id=42&userType=.
        Uri uri = Uri.parse("http://im.example").buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase(Locale.ROOT))
                .appendQueryParameter("target_id", targetId)
                .appendQueryParameter("userType", userType == null ? "" : userType)
                .build();

        fragment.setUri(uri);

        // 认证连接
        login();

        titleBarView = (MCTitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitleBarCallback(this);
        // When userType is "coach" the right title button is hidden, so the black-list popup
        // cannot be opened.
        if (userType != null && userType.equals("coach")) {
            titleBarView.getRightView().setVisibility(View.GONE);
        }

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request is network work, so it runs on the executor, and the view and
                // toast changes are posted back to the UI thread.
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        ImLogManager.doEvent(CallalinConfig.getContext()
                                .getString(R.string.mcim__log_click_follow));
                        boolean attention = false ;
                        // Any exception leaves attention false, so it is reported through the
                        // failure toast.
                        try {
                            attention = followApi.attention(targetId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (attention) {
                            CallalinConfig.postOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    followLayout.setVisibility(View.GONE);
                                    ToastUtils.showToast(R.string.mcim__follow_success);
                                }
                            });

                            // A local broadcast with this action is sent from the worker thread,
                            // only after a successful follow.
                            Intent intent = new Intent("cn.callalin.android.im.message.attention");
                            CallalinConfig.getBroadcastManager().sendBroadcast(intent);
                        } else {
                            CallalinConfig.postOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(R.string.mcim__follow_failed);
                                }
                            });
                        }

                    }
                });
            }
        });

        // Order matters here: buildRightMenu creates addBlackView and popup, which
        // checkBlackStatusAndSet's callback and later clicks rely on.
        buildRightMenu();
        checkBlackStatusAndSet();
        fetchChatInfo();
    }

    @Override
    public void onStatusChange(MuConnectionStatus connectionStatus) {
        LogUtils.i("ImManager", connectionStatus.getMessage() + "  activity");
        setConnectionViewLayout(connectionStatus);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The login started by login() may end without an account, and then the chat closes
        // instead of staying open signed out.
        if (AccountManager.getInstance().getCurrentAccount() == null) {
            finish();
        }
    }

    /**
     * With no account it opens the login flow; with an account but a client that is not CONNECTED
     * it calls connect; otherwise it does nothing.
     */
    private void login() {
        if (AccountManager.getInstance().getCurrentAccount() == null) {
            AccountManager.getInstance().login(
                    this,
                    CheckType.FALSE,
                    0,
                    "即时通讯");
        } else if (MuImClient.getInstance().getConnectionStatus()
                != MuConnectionStatus.CONNECTED) {
            MuImClient.getInstance().connect();
        }
    }

    /**
     * 根据连接状态，重置 界面上的状态显示
     */
    private void setConnectionViewLayout(MuConnectionStatus status) {
        // Each case decides which parts of the status bar are shown. Every listed state other than
        // CONNECTED also hides the follow bar, and an unlisted status changes only the text.
        switch (status) {
            case NETWORK_UNAVAILABLE:
            case DISCONNECTED:
                connectionLayout.setVisibility(View.VISIBLE);
                connectionLeftView.setVisibility(View.VISIBLE);
                connectionRightView.setVisibility(View.VISIBLE);
                followLayout.setVisibility(View.GONE);
                break;
            // The right-hand view is hidden in this state, and onClick also ignores taps on the
            // bar here.
            case SERVER_INVALID:
                connectionLayout.setVisibility(View.VISIBLE);
                connectionLeftView.setVisibility(View.VISIBLE);
                connectionRightView.setVisibility(View.GONE);
                followLayout.setVisibility(View.GONE);
                break;
            case TOKEN_INCORRECT:
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                connectionLayout.setVisibility(View.VISIBLE);
                connectionLeftView.setVisibility(View.VISIBLE);
                connectionRightView.setVisibility(View.GONE);
                // For these two states the status text itself becomes a reconnect button.
                connectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MuImClient.getInstance().connect();
                    }
                });
                followLayout.setVisibility(View.GONE);
                break;
            case CONNECTED:
                connectionLayout.setVisibility(View.GONE);

                // Follow status is fetched off the main thread. Only a result of 0 or 2 shows the
                // follow bar; any other value or an exception leaves it unchanged.
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int status = followApi.getFollowStatus(targetId);
                            if (status == 0 || status == 2) {
                                CallalinConfig.postOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        followLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case CONNECTING:
                connectionLayout.setVisibility(View.VISIBLE);
                connectionLeftView.setVisibility(View.GONE);
                connectionRightView.setVisibility(View.GONE);
                followLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Runs for every status, the default case included. The message is parsed as HTML, so any
        // markup in it is rendered.
        connectionTextView.setText(Html.fromHtml(status.getMessage()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // OnPermissionEvent is delivered only while the window is attached; onDetachedFromWindow
        // unregisters.
        EventBus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the current status directly, so the bar is right when the screen returns even if
        // events were missed while it was away.
        setConnectionViewLayout(MuImClient.getInstance().getConnectionStatus());
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        MuImClient.getInstance().unregisterConnectionStatusListener(this);
        super.onDestroy();
    }

    /**
     * Both branches request the event's single permission with PERMISSION_REQUEST_CODE, whether or
     * not a rationale should be shown.
     */
    public void onEventMainThread(OnPermissionEvent event) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                event.PERMISSION)) {
            ActivityCompat.requestPermissions(this, new String[]{event.PERMISSION},
                    PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{event.PERMISSION},
                    PERMISSION_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Results are only handed to the superclass; nothing here reacts to grant or denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns false when there is no intent or extras, when the type extra is missing or names no
     * constant, or when targetId is empty. The type string is upper-cased with Locale.ROOT, so
     * "abc" is looked up as ABC. A null extra throws in toUpperCase and an unknown name throws in
     * valueOf; both are caught here.
     */
    private boolean parserIntent() {
        Bundle extras;
        if (getIntent() != null
                && ((extras = getIntent().getExtras()) != null)
            ) {
            targetId = extras.getString(TARGET_ID);
            userType = extras.getString(USER_TYPE);
            try {
                conversationType = MuConversationType.valueOf(
                        extras.getString(CONVERSATION_TYPE).toUpperCase(Locale.ROOT));
            } catch (Exception e) {
                return false;
            }
            return !(TextUtils.isEmpty(targetId) || (conversationType == null));
        }
        return false;
    }

    ///////////////////////////////////////////
    /// 标题栏
    ///////////////////////////////////////////
    private void buildRightMenu() {
        // Inflated without a parent, so the popup owns its own view tree; both menu items route to
        // this activity's onClick.
        View root = LayoutInflater.from(this).inflate(R.layout.mcim__im_right_menu, null);
        addBlackView = (TextView) root.findViewById(R.id.tv_add_black);
        addBlackView.setOnClickListener(this);
        root.findViewById(R.id.tv_user_center).setOnClickListener(this);

        // 该包名的应用中隐藏查看用户信息入口
        if (PACKAGE_NAME_JIAOLIAN.equals(getPackageName())) {
            root.findViewById(R.id.tv_user_center).setVisibility(View.GONE);
            root.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        // The popup wraps its content, and the final true makes it focusable, so it takes focus
        // while shown.
        popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Starts the window at full opacity; the dismiss listener restores it after each dimmed
        // showing.
        backgroundAlpha(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(true);
            }
        });
    }

    @Override
    public void onMCTitleBarClick(MCTitleBarView.ViewType type) {
        // LEFT closes the chat; RIGHT drops the popup under the right title view and dims the
        // window behind it.
        switch (type) {
            case LEFT:
                MiscUtils.finishActivity(this);
                break;
            case RIGHT:
                popup.showAsDropDown(titleBarView.getRightView());
                backgroundAlpha(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        MiscUtils.finishActivity(this);
    }

    /**
     * Stores the result for gotoUserCenter and sets the title only when a name came back. An error
     * keeps the default title and leaves targetUserInfo null.
     */
    private void fetchChatInfo() {
        MuImClient.getInstance().getUserInfo(targetId, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                targetUserInfo = userInfo;
                if (userInfo != null && userInfo.getName() != null) {
                    titleBarView.setTitle(userInfo.getName());
                }
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    /**
     * Queries the server and stores the answer in isInBlackList and the menu label; an error
     * leaves both as they were.
     */
    final void checkBlackStatusAndSet() {
        MuImClient.getInstance().isInBlackList(targetId, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                isInBlackList = result;
                addBlackView.setText(result ?
                        R.string.mcim__remove_black_list :
                        R.string.mcim__add_black_list);
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_black) {
            popup.dismiss();
            // Picks add or remove from the last known state. After either outcome the state is
            // read again, so even a failed call resyncs the label.
            if (isInBlackList) {
                MuImClient.getInstance().removeFromBlackList(targetId, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        MiscUtils.showToast("移除黑名单成功");
                        checkBlackStatusAndSet();
                    }

                    @Override
                    public void onError(int i) {
                        MiscUtils.showToast("移除黑名单失败");
                        checkBlackStatusAndSet();
                    }
                });
            } else {
                MuImClient.getInstance().addToBlackList(targetId, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        MiscUtils.showToast("添加黑名单成功");
                        checkBlackStatusAndSet();
                    }

                    @Override
                    public void onError(int i) {
                        MiscUtils.showToast("添加黑名单失败");
                        checkBlackStatusAndSet();
                    }
                });
            }
        } else if (v.getId() == R.id.tv_user_center) {
            popup.dismiss();
            gotoUserCenter();
            ImLogManager.doEvent(CallalinConfig.getContext()
                    .getString(R.string.mcim__log_click_user_info));
        } else if (v.getId() == R.id.rl_connection && (
                MuImClient.getInstance().getConnectionStatus()
                        == MuConnectionStatus.NETWORK_UNAVAILABLE
                        || MuImClient.getInstance().getConnectionStatus()
                        == MuConnectionStatus.DISCONNECTED)
                ) {
            cn.callalin.android.im.utils.MiscUtils.openSystemSettings(this);
        }
    }

    /**
     * With a user info provider, the page link comes from targetUserInfo, so a tap before
     * fetchChatInfo returns shows a retry toast. Without a provider, the user detail URL is built
     * from targetId through %s.
     */
    private void gotoUserCenter() {
        if (MuImClient.getInstance().hasSetUserInfoProvider()) {
            if (targetUserInfo == null || targetUserInfo.getUserPageUri() == null) {
                MiscUtils.showToast("暂时不能打开，请重试");
            } else {
                Navigator.navigate(targetUserInfo.getUserPageUri());
            }
        } else {
            String url = String.format("http://user.nav.example/user/detail?userId=%s&showMenu=false", targetId);
            Navigator.navigate(url);
        }
    }

    @Override
    public String getStatName() {
        return "聊天界面";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the fragment without calling super.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    // 设置添加屏幕的背景透明度
    final void backgroundAlpha(boolean dismiss) {
        if (colorDrawable == null) {
            colorDrawable = new ColorDrawable(getResources()
                    .getColor(R.color.mcim__transparent));
        }
        popup.setBackgroundDrawable(colorDrawable);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = dismiss ? 1f : 0.75f;
        getWindow().setAttributes(lp);
    }
}
