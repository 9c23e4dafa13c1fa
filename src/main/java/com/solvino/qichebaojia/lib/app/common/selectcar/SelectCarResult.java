package com.solvino.qichebaojia.lib.app.common.selectcar;

// SKELETON areaFG
public class SelectCarResult {

}
