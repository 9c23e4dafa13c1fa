package com.solvino.qichebaojia.lib.app.base;

// SKELETON areaFG
public class BaseActivity extends android.support.v7.app.AppCompatActivity {

}
