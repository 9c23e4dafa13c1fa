package com.solvino.qichebaojia.lib.widget;

// SKELETON areaFG
public class McbdTabTitleView {

}
