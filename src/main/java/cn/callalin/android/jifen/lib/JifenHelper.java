package cn.callalin.android.jifen.lib;

/**
 * Asks for the user's coin status; the answer arrives through the listener.
 */
public class JifenHelper {
    private JifenHelper() {
    }

    public static void checkStatus(JifenListener listener) {
        JifenManager.addListener(listener);
    }
}
