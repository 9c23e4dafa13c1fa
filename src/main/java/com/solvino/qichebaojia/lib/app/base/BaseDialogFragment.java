package com.solvino.qichebaojia.lib.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.solvino.qichebaojia.lib.userbehavior.StatProvider;

/**
 * Base of the car-price library's dialogs: reads its arguments before the view is made and names
 * itself for statistics.
 */
public abstract class BaseDialogFragment extends DialogFragment implements StatProvider {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments() != null ? getArguments() : new Bundle());
    }

    public void readArguments(Bundle arguments) {
    }

    @Override
    public String getStatName() {
        return getClass().getSimpleName();
    }
}
