package com.solvino.qichebaojia.lib.order;

// SKELETON areaFG
public class OrderMainType {

}
