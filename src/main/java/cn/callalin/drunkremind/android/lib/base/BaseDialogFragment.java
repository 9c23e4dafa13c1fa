package cn.callalin.drunkremind.android.lib.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Base of the used-car dialogs: reads its arguments before the view is made.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments() != null ? getArguments() : new Bundle());
    }

    public void readArguments(Bundle arguments) {
    }

    public String getStatName() {
        return getClass().getSimpleName();
    }
}
