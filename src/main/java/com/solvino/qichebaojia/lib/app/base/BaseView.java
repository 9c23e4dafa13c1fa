package com.solvino.qichebaojia.lib.app.base;

// SKELETON areaFG
public class BaseView {

}
