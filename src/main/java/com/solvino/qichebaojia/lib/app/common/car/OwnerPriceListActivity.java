package com.solvino.qichebaojia.lib.app.common.car;

// SKELETON areaFG
public class OwnerPriceListActivity extends android.support.v7.app.AppCompatActivity {

}
