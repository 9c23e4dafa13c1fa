package com.solvino.qichebaojia.lib.app.pk;

// SKELETON areaFG
public class PkActivity extends android.support.v7.app.AppCompatActivity {

}
