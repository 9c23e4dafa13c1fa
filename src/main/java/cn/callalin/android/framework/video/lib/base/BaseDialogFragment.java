package cn.callalin.android.framework.video.lib.base;

import android.support.v4.app.DialogFragment;

/**
 * Dialog of the video screens; names its page for statistics.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public String getStatName() {
        return getClass().getSimpleName();
    }
}
