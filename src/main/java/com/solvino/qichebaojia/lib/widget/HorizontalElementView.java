package com.solvino.qichebaojia.lib.widget;

// SKELETON areaFG
public interface HorizontalElementView<T> {
    public interface ElementAdapter {
    }
    public interface ElementClickListener {
    }
}
