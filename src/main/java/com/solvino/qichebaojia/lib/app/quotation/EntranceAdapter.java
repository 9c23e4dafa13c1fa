package com.solvino.qichebaojia.lib.app.quotation;

// SKELETON areaFG
public class EntranceAdapter {
    public interface OnEntranceClickListener {
    }
}
