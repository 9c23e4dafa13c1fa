package inflater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layouts for a caller on a worker thread: the inflation itself runs on the main thread
 * (views may create handlers), and the callback follows it there, so the caller can wait for the
 * result without a looper of its own.
 */
public final class AsyncLayoutInflater {

    public interface InflateCallback {
        void onInflateFinished(@NonNull View view, @LayoutRes int resid, @Nullable ViewGroup parent);
    }

    private final LayoutInflater inflater;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncLayoutInflater(@NonNull Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void inflate(@LayoutRes final int resid, @Nullable final ViewGroup parent, @NonNull final InflateCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = inflater.inflate(resid, parent, false);
                callback.onInflateFinished(view, resid, parent);
            }
        });
    }
}
