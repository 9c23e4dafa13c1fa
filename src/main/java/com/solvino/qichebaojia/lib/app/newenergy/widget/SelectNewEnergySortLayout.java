package com.solvino.qichebaojia.lib.app.newenergy.widget;

// SKELETON areaFG
public class SelectNewEnergySortLayout {
    public interface OnSortSelectedListener {
    }
}
