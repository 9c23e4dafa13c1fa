package com.solvino.qichebaojia.lib.app.configuration;

// SKELETON areaFG
public class AdPager {
    public interface CarClickListener {
    }
    public interface CarDeleteListener {
    }
}
