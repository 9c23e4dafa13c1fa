package com.solvino.qichebaojia.lib.app.dna.sharepref;

// SKELETON areaFG
public class UserDnaInfoPrefs {

}
