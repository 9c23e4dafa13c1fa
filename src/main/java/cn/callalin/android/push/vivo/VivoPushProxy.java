package cn.callalin.android.push.vivo;

import android.content.Context;

import cn.callalin.android.push.PushHandler;

/**
 * vivo push: this build carries no vivo push SDK, so the provider is never supported
 * (see VivoPushUtils) and this handler only keeps its settings.
 */
public class VivoPushProxy extends PushHandler {
    private boolean enabled = true;
    private int pushVersion;

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
    }

    @Override
    public void onRegistered(String provider, String token) {
    }

    @Override
    public void setQuietHours(int startHour, int startMinute, int endHour, int endMinute) {
    }

    @Override
    public void setPushVersion(int pushVersion) {
        this.pushVersion = pushVersion;
    }

    @Override
    public void register() {
        enabled = true;
    }

    @Override
    public void unregister() {
        enabled = false;
    }

    @Override
    public boolean isPushEnabled() {
        return enabled;
    }

    @Override
    public boolean isPushSupported() {
        return false;
    }
}
