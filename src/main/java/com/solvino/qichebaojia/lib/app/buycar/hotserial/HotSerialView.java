package com.solvino.qichebaojia.lib.app.buycar.hotserial;

// SKELETON areaFG
public class HotSerialView {

}
