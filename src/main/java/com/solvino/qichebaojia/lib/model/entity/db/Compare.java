package com.solvino.qichebaojia.lib.model.entity.db;

// SKELETON areaFG
public class Compare {

}
