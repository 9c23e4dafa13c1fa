package com.solvino.qichebaojia.lib.model.network.request;

// SKELETON areaFG
public class GetQuotationTagRequester {

}
