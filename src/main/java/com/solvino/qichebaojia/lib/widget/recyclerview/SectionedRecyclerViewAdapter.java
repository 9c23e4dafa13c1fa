package com.solvino.qichebaojia.lib.widget.recyclerview;

// SKELETON areaFG
public class SectionedRecyclerViewAdapter {

}
