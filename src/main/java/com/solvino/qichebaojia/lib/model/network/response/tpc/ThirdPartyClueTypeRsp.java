package com.solvino.qichebaojia.lib.model.network.response.tpc;

// SKELETON areaFG
public class ThirdPartyClueTypeRsp {

}
