package com.solvino.qichebaojia.lib.widget.pinnedheaderlistview;

// SKELETON areaFG
public class PinnedHeaderAdapter {

}
