package cn.callalin.android.im;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.im.manager.ResultCallback;
import cn.callalin.android.im.manager.UploadExecutor;
import cn.callalin.android.im.model.UserInfo;

/** The IM client's application context and the host's user lookup (cached). */
public final class MuContext {
    private static MuContext instance;
    private final Application application;
    private final Map<String, UserInfo> cache = new HashMap<String, UserInfo>();
    private UserInfo.UserInfoProvider provider;

    private MuContext(Application application) {
        this.application = application;
    }

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new MuContext(application);
        }
    }

    public static MuContext getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return application;
    }

    public void setUserInfoProvider(UserInfo.UserInfoProvider provider) {
        this.provider = provider;
    }

    public boolean hasSetUserInfoProvider() {
        return provider != null;
    }

    /** Looks the user up through the host's provider (off the main thread), cached per id. */
    public void getUserInfo(final String userId, final ResultCallback<UserInfo> callback) {
        UserInfo cached;
        synchronized (cache) {
            cached = cache.get(userId);
        }
        if (cached != null) {
            callback.setSuccessResult(cached);
            return;
        }
        final UserInfo.UserInfoProvider p = provider;
        if (p == null || userId == null) {
            callback.setErrorResult(404);
            return;
        }
        UploadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserInfo info = null;
                try {
                    info = p.getUserInfo(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info == null) {
                    callback.setErrorResult(404);
                    return;
                }
                synchronized (cache) {
                    cache.put(userId, info);
                }
                callback.setSuccessResult(info);
            }
        });
    }
}
