package com.solvino.qichebaojia.lib.entrancepage;

// SKELETON areaFG
public class EntrancePageBase {

}
