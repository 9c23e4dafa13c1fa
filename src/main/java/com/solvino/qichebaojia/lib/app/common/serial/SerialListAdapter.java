package com.solvino.qichebaojia.lib.app.common.serial;

// SKELETON areaFG
public class SerialListAdapter {

}
