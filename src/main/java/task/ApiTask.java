package task;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * A {@link TaskCallback} bound weakly to its owner (activity, fragment, dialog, view holder,
 * presenter). The owner is reached through {@link #get()}; once it is collected, or is an activity
 * that finished or a fragment that is detached, no UI callback is delivered.
 */
public abstract class ApiTask extends TaskCallback<Object> {

    private final WeakReference<Object> target;

    public ApiTask(Object target) {
        this.target = new WeakReference<>(target);
    }

    public Object get() {
        return target.get();
    }

    @Override
    protected boolean isCallbackAlive() {
        Object owner = target.get();
        if (owner == null) {
            return false;
        }
        if (owner instanceof Activity) {
            return !((Activity) owner).isFinishing();
        }
        if (owner instanceof Fragment) {
            return ((Fragment) owner).isAdded();
        }
        return true;
    }
}
