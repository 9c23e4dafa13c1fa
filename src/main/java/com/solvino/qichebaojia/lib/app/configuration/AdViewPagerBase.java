package com.solvino.qichebaojia.lib.app.configuration;

// SKELETON areaFG
public class AdViewPagerBase {

}
