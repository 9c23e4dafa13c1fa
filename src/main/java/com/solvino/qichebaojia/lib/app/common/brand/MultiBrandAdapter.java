package com.solvino.qichebaojia.lib.app.common.brand;

// SKELETON areaFG
public class MultiBrandAdapter {

}
