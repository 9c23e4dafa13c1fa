/*
 * Stand-in for the QQ / third-party sign-in client of the share SDK, which no registry serves.
 * Signing in asks the user for the nickname to sign in with (a plain dialog on the current
 * screen) and answers with that user; the open id is derived from platform and nickname.
 */
package share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Locale;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.callalin_share_sdk.contract.ShareCallback;
import cn.callalin.android.share.callalin_share_sdk.data.ShareUserInfo;

public abstract class ShareClient {
    private String signedInNickName;

    /**
     * The platform's name, e.g. "qq".
     */
    protected abstract String platform();

    public void logout() {
        signedInNickName = null;
    }

    public boolean isLoggedIn() {
        return signedInNickName != null;
    }

    public void login(final ShareCallback callback) {
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            callback.onFailure(this, 8, new IllegalStateException("没有可用的界面"));
            return;
        }
        final EditText input = new EditText(activity);
        input.setHint("昵称");
        new AlertDialog.Builder(activity)
                .setTitle(platform().toUpperCase(Locale.ROOT) + " 登录")
                .setView(input)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String nick = input.getText().toString().trim();
                        if (nick.length() == 0) {
                            callback.onFailure(ShareClient.this, 1, new IllegalArgumentException("请输入昵称"));
                            return;
                        }
                        signedInNickName = nick;
                        String openId = platform() + "_" + Integer.toHexString((platform() + ":" + nick).hashCode());
                        callback.onSuccess(ShareClient.this, new ShareUserInfo(openId, openId, nick, null,
                                ShareUserInfo.Gender.UNKNOWN));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel(ShareClient.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel(ShareClient.this);
                    }
                })
                .show();
    }
}
