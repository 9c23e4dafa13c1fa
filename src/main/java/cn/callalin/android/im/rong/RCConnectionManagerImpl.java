/*
 * Keeps the connection status shared through the ConnectionManager base class in step with the
 * Rong IM client. onInit registers a listener whose Rong states are mapped by convertStatus into
 * MuConnectionStatus. connect reads the signed-in AuthUser and skips when already connecting or
 * connected. Otherwise it fetches an IM token in a task run through MiscUtils.execute and calls
 * RongIMClient.connect with connectCallback, whose outcomes publish CONNECTED, DISCONNECTED or
 * TOKEN_INCORRECT. Status changes that Rong pushes on its own reach this class only after onInit
 * has registered the listener.
 */
package cn.callalin.android.im.rong;

import android.content.Context;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.im.manager.ConnectionManager;
import cn.callalin.android.im.manager.LoginCertificate;
import cn.callalin.android.im.manager.MuConnectionStatus;
import cn.callalin.android.im.utils.MiscUtils;

import io.rong.imlib.RongIMClient;

/**
 * Rong IM 连接管理实现类
 *
 */
public class RCConnectionManagerImpl extends ConnectionManager {

    /**
     * Every status Rong reports is translated and written into the base class's current status,
     * which is the value connect checks to avoid starting a second connection.
     */
    private RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
            LogUtils.d("ImManager", "连接状态发生变化：" + status);
            setCurrentConnectionStatus(convertStatus(status));
        }
    };

    @Override
    public void onInit(final Context context) {
        //注册连接状态变化监听器
        RongIMClient.setConnectionStatusListener(connectionStatusListener);
    }

    @Override
    public void onRelease() {

    }

    /**
     * 将融云的连接状态转换为统一状态码
     *
     */
    final MuConnectionStatus convertStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // Each Rong status maps to the MuConnectionStatus of the same name. Any Rong value not
        // listed falls to DISCONNECTED, so a non-null input never yields null.
        MuConnectionStatus type;
        switch (status) {
            case NETWORK_UNAVAILABLE:
                type = MuConnectionStatus.NETWORK_UNAVAILABLE;
                break;
            case CONNECTED:
                type = MuConnectionStatus.CONNECTED;
                break;
            case CONNECTING:
                type = MuConnectionStatus.CONNECTING;
                break;
            case DISCONNECTED:
                type = MuConnectionStatus.DISCONNECTED;
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                type = MuConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT;
                break;
            case TOKEN_INCORRECT:
                type = MuConnectionStatus.TOKEN_INCORRECT;
                break;
            case SERVER_INVALID:
                type = MuConnectionStatus.SERVER_INVALID;
                break;
            default:
                type = MuConnectionStatus.DISCONNECTED;
                break;
        }
        return type;
    }

    @Override
    protected MuConnectionStatus checkConnectionStatus() {
        // A null status from Rong makes the switch in convertStatus throw NullPointerException,
        // and that exception is caught, so callers must handle a null result as well as a real
        // status.
        MuConnectionStatus status = null;
        try {
            status = convertStatus(RongIMClient.getInstance().getCurrentConnectionStatus());
        } catch (NullPointerException e) {
            //忽略空指针，此时状态返回null
        }
        return status;
    }

    @Override
    public synchronized void connect() {
        // With no signed-in user, connect does nothing and the current status is left unchanged.
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            final LoginCertificate certificate = new LoginCertificate(user.getCallalinId(), user.getAuthToken());

            // Example: if the listener last reported CONNECTING, a second call only logs. With a
            // null status (nothing reported yet) or DISCONNECTED, a new attempt starts.
            // synchronized keeps concurrent callers from interleaving this check.
            if (getCurrentConnectionStatus() != null && (getCurrentConnectionStatus() == MuConnectionStatus.CONNECTING
                    || getCurrentConnectionStatus() == MuConnectionStatus.CONNECTED)) {
                //如果当前已经在连接状态了，就不要再连接了
                LogUtils.e("ImManager", "已经在连接中，或者已经连接：" + getCurrentConnectionStatus().getValue());
            } else {
                //在异步线程中获取Token并连接
                MiscUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception from the token lookup or the connect call is turned
                            // into a DISCONNECTED status instead of propagating out of the task.
                            String imToken = RCTokenManager.getInstance().getImToken(certificate);
                            LogUtils.i("MUIM", "已获取用于连接的TOKEN");
                            RongIMClient.connect(imToken, connectCallback);
                        } catch (Exception e) {//忽略错误，告诉使用者连接失败
                            setCurrentConnectionStatus(MuConnectionStatus.DISCONNECTED);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void disconnect() {
        // No status is set here; it changes only when Rong reports the change through
        // connectionStatusListener.
        RongIMClient.getInstance().disconnect();
    }

    /**
     * Outcome of a connect attempt. On a rejected token, RCTokenManager's stored token is cleared
     * before TOKEN_INCORRECT is published, so anything reacting to that status already finds the
     * token gone.
     */
    RongIMClient.ConnectCallback connectCallback = new RongIMClient.ConnectCallback() {
        @Override
        public void onTokenIncorrect() {
            //清除Token
            RCTokenManager.getInstance().clearImToken();
            //发送错误信息
            setCurrentConnectionStatus(MuConnectionStatus.TOKEN_INCORRECT);
        }

        @Override
        public void onSuccess(String s) {
            setCurrentConnectionStatus(MuConnectionStatus.CONNECTED);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // Every Rong error code collapses to DISCONNECTED, and the code itself is not kept.
            setCurrentConnectionStatus(MuConnectionStatus.DISCONNECTED);
        }
    };
}
