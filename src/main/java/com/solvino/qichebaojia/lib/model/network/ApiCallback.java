package com.solvino.qichebaojia.lib.model.network;

// SKELETON areaFG
public class ApiCallback<T> {

}
