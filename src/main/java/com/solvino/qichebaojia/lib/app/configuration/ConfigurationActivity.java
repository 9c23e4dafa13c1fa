package com.solvino.qichebaojia.lib.app.configuration;

// SKELETON areaFG
public class ConfigurationActivity extends android.support.v7.app.AppCompatActivity {

}
