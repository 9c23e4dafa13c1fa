package com.solvino.qichebaojia.lib.app.reputation;

// SKELETON areaFG
public class ReputationActivity extends android.support.v7.app.AppCompatActivity {

}
