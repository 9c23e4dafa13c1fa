package com.solvino.qichebaojia.lib.app.common.serial.widget;

// SKELETON areaFG
public interface SerialCoverImageView {
    public interface OnCoverSlideListener {
    }
}
