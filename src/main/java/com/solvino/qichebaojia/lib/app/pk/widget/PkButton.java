package com.solvino.qichebaojia.lib.app.pk.widget;

// SKELETON areaFG
public class PkButton {

}
