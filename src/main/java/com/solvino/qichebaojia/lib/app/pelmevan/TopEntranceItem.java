package com.solvino.qichebaojia.lib.app.pelmevan;

// SKELETON areaFG
public class TopEntranceItem {

}
