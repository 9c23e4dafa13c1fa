package com.solvino.qichebaojia.lib.app.audio;

// SKELETON areaFG
public class AudioDetailActivity extends android.support.v7.app.AppCompatActivity {

}
