package com.solvino.qichebaojia.lib.app.partner;

// SKELETON areaFG
public class PartnerMainActivity extends android.support.v7.app.AppCompatActivity {

}
