package com.solvino.qichebaojia.lib.widget.loadmore;

// SKELETON areaFG
public class LoadMoreView {

}
