package com.solvino.qichebaojia.lib.app.calculator.model;

// SKELETON areaFG
public class CarPriceInfo {

}
