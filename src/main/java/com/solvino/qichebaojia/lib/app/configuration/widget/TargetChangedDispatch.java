package com.solvino.qichebaojia.lib.app.configuration.widget;

import android.view.View;

/** Hears which part of the parameter table the user now drives; the others stop their own scroll. */
public interface TargetChangedDispatch {
    void onTargetChanged(View target);
}
