package com.solvino.qichebaojia.lib.widget;

// SKELETON areaFG
public class ConditionFilterLayout {
    public interface OnTabClickListener {
    }
    public static class Tab {
    }
}
