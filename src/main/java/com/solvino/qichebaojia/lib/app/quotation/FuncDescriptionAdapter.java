package com.solvino.qichebaojia.lib.app.quotation;

// SKELETON areaFG
public class FuncDescriptionAdapter {
    public interface OnDescriptionClickListener {
    }
}
