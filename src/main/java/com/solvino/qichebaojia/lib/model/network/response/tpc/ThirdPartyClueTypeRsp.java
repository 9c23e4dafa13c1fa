package com.solvino.qichebaojia.lib.model.network.response.tpc;

public class ThirdPartyClueTypeRsp {

}
