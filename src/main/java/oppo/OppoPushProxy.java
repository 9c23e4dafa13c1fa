package oppo;

import android.content.Context;

import cn.callalin.android.push.PushHandler;

/**
 * OPPO push: this build carries no OPPO push SDK, so the provider is never supported
 * (see OppoPushUtils) and this handler only keeps its settings.
 */
public class OppoPushProxy extends PushHandler {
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
