package com.solvino.qichebaojia.lib.app.rank;

// SKELETON areaFG
public class TagAdapter {
    public interface OnTagClickListener {
    }
}
