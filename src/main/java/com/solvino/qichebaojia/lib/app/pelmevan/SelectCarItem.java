package com.solvino.qichebaojia.lib.app.pelmevan;

public class SelectCarItem {

}
