package com.solvino.qichebaojia.lib.app.askfloorprice;

// SKELETON areaFG
public class AskPriceActivity extends android.support.v7.app.AppCompatActivity {

}
