package com.solvino.qichebaojia.lib.app.homepage;

// SKELETON areaFG
public class HomePageBrandItem {

}
