package com.solvino.qichebaojia.lib.model.network.response;

// SKELETON areaFG
public class OrderCancelReasonInfoRsp {

}
