package com.solvino.qichebaojia.lib.app.conditionselectcar;

// SKELETON areaFG
public class ConditionSelectCarActivity extends android.support.v7.app.AppCompatActivity {

}
