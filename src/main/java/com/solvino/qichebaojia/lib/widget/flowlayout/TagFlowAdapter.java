package com.solvino.qichebaojia.lib.widget.flowlayout;

// SKELETON areaFG
public class TagFlowAdapter<T> {

}
