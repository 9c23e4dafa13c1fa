package com.solvino.qichebaojia.lib.api;

// SKELETON areaFG
public class SelectCarEntranceConfig {

}
