package com.solvino.qichebaojia.lib.app.askfloorprice;

// SKELETON areaFG
public class FlowType {

}
