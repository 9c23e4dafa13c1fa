package cn.callalin.android.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.share.data.ShareData;
import cn.callalin.android.share.data.ShareType;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The older share entry: a share id (the share server's template) with its parameters, shared on
 * a platform the user picks (share) or a given one (shareTo). The content comes from the share
 * server (see {@link cn.callalin.android.share.refactor.ShareManager#fetchShareContent}); a
 * BeforeShareListener may change it per platform. The social platforms are not available here,
 * so the content goes to the system share sheet and the listener gets that platform's result.
 */
public class ShareManager {

    /** The action code the platform listener gets for a share. */
    public static final int ACTION_SHARE = 9;

    private static ShareManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Lets the caller change the content for the platform just before it is sent. */
    public interface BeforeShareListener {
        ShareData onBeforeShare(ShareType shareType, ShareData shareData);
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(String shareId, Map<String, String> params, PlatformActionListener listener) {
        share(shareId, params, listener, null, null);
    }

    /**
     * Lets the user pick the platform, then shares on it. A given shareData is sent as it is;
     * otherwise the content is fetched for the share id.
     */
    public void share(final String shareId, final Map<String, String> params, final PlatformActionListener listener,
                      final ShareData shareData, final BeforeShareListener beforeShareListener) {
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ShareType[] types = ShareType.values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].name();
        }
        final boolean[] picked = {false};
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = true;
                        shareTo(activity, shareData, shareId, types[which], params, listener, beforeShareListener);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!picked[0] && listener != null) {
                            listener.onCancel(null, ACTION_SHARE);
                        }
                    }
                })
                .show();
    }

    /** Shares on the given platform. */
    public void shareTo(Activity activity, final ShareData shareData, final String shareId, final ShareType shareType,
                        final Map<String, String> params, final PlatformActionListener listener,
                        final BeforeShareListener beforeShareListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareData data = shareData;
                Throwable error = null;
                if (data == null) {
                    try {
                        JSONObject content = cn.callalin.android.share.refactor.ShareManager.fetchShareContent(
                                shareId, null, shareType.name(), JSON.toJSONString(params == null ? new HashMap<String, String>() : params));
                        data = new ShareData();
                        data.setShareTitle(content.getString("title"));
                        data.setShareContent(content.getString("content"));
                        data.setShareUrl(content.getString("url"));
                        data.setShareImageUrl(content.getString("image"));
                    } catch (Exception e) {
                        error = e;
                    }
                }
                final ShareData loaded = data;
                final Throwable failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(shareType, loaded, failure, listener, beforeShareListener);
                    }
                });
            }
        }).start();
    }

    private void deliver(ShareType shareType, ShareData data, Throwable error, PlatformActionListener listener,
                         BeforeShareListener beforeShareListener) {
        Platform platform = new Platform(shareType.name());
        if (error != null) {
            if (listener != null) {
                listener.onError(platform, ACTION_SHARE, error);
            }
            return;
        }
        if (beforeShareListener != null) {
            ShareData changed = beforeShareListener.onBeforeShare(shareType, data);
            if (changed != null) {
                data = changed;
            }
        }
        String title = data.getMomentTitle() != null && data.getMomentTitle().length() > 0
                ? data.getMomentTitle() : data.getShareTitle();
        try {
            cn.callalin.android.share.refactor.ShareManager.openShareSheet(title, data.getShareContent(),
                    data.getShareUrl(), shareType.name());
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(platform, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
