package com.solvino.qichebaojia.lib.app.dna;

// SKELETON areaFG
public class DnaInitializer {

}
