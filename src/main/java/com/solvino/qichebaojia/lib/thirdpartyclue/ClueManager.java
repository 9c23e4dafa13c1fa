package com.solvino.qichebaojia.lib.thirdpartyclue;

// SKELETON areaFG
public class ClueManager {

}
