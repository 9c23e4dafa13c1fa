package com.solvino.qichebaojia.lib.app.configuration;

// SKELETON areaFG
public class HighlightConfigurationActivity extends android.support.v7.app.AppCompatActivity {

}
