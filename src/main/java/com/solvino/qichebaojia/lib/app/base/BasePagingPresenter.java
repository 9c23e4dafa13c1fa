package com.solvino.qichebaojia.lib.app.base;

// SKELETON areaFG
public class BasePagingPresenter<T> {

}
