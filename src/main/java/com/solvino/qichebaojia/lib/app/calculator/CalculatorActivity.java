package com.solvino.qichebaojia.lib.app.calculator;

// SKELETON areaFG
public class CalculatorActivity extends android.support.v7.app.AppCompatActivity {

}
