package com.solvino.qichebaojia.lib.app.common;

// SKELETON areaFG
public class AreaContext {

}
