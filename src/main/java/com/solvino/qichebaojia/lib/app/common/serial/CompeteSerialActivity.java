package com.solvino.qichebaojia.lib.app.common.serial;

// SKELETON areaFG
public class CompeteSerialActivity extends android.support.v7.app.AppCompatActivity {

}
