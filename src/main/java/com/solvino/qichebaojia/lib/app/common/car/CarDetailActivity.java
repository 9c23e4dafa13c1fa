package com.solvino.qichebaojia.lib.app.common.car;

// SKELETON areaFG
public class CarDetailActivity extends android.support.v7.app.AppCompatActivity {

}
