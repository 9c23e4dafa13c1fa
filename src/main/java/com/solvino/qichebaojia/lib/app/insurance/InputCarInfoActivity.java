package com.solvino.qichebaojia.lib.app.insurance;

// SKELETON areaFG
public class InputCarInfoActivity extends android.support.v7.app.AppCompatActivity {

}
