package com.solvino.qichebaojia.lib.app.askfloorprice;

public class FlowType {

}
