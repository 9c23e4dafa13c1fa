package oppo;

import android.content.Context;

/** Whether OPPO push can be used: never in this build, which carries no OPPO push SDK. */
public final class OppoPushUtils {
    private OppoPushUtils() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
