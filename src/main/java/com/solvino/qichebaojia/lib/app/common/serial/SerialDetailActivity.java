package com.solvino.qichebaojia.lib.app.common.serial;

// SKELETON areaFG
public class SerialDetailActivity extends android.support.v7.app.AppCompatActivity {

}
