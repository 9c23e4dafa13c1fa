package com.solvino.qichebaojia.lib.app.dna.model;

// SKELETON areaFG
public class DnaResultItem {

}
