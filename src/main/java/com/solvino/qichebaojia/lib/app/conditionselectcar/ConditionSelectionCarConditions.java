package com.solvino.qichebaojia.lib.app.conditionselectcar;

// SKELETON areaFG
public class ConditionSelectionCarConditions {

}
