package com.solvino.qichebaojia.lib.api;

// SKELETON areaFG
public interface IRemoteConfigLocalValueProvider {

}
