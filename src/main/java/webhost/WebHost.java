package webhost;

import android.content.Intent;

/**
 * Contracts between a web page and the screen hosting it: pages register callbacks to get the
 * results of activities they started (file choosers, logins ...).
 */
public final class WebHost {

    private WebHost() {
    }

    public interface HostCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * A callback registered under an index, which it gets back with the result.
     */
    public interface IndexedCallback {
        void onActivityResult(int index, int requestCode, int resultCode, Intent data);
    }

    public interface CallbackHost {
        void addCallback(HostCallback callback);
    }

    public interface IndexedCallbackHost {
        void addIndexedCallback(IndexedCallback callback, int index);
    }
}
