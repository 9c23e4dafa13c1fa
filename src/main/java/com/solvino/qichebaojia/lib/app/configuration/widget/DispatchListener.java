package com.solvino.qichebaojia.lib.app.configuration.widget;

import android.support.v7.widget.RecyclerView;

/** Hears the horizontal scroll of one part of the parameter table, to follow it. */
public interface DispatchListener {
    void applyScroll(RecyclerView source, int dx, int dy, int offsetX, int offsetY);
}
