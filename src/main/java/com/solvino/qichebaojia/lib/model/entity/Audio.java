package com.solvino.qichebaojia.lib.model.entity;

// SKELETON areaFG
public class Audio {

}
