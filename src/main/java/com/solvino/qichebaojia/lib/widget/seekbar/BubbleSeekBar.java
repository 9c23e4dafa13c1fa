package com.solvino.qichebaojia.lib.widget.seekbar;

// SKELETON areaFG
public interface BubbleSeekBar {
    public interface OnProgressChangedListener {
    }
}
