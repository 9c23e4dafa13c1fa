package com.solvino.qichebaojia.lib.app.common.serial.widget;

// SKELETON areaFG
public class SectionHeaderView2 {

}
