package com.solvino.qichebaojia.lib.app.common.brand;

// SKELETON areaFG
public class BrandIntroductionActivity extends android.support.v7.app.AppCompatActivity {

}
