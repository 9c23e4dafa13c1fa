package com.solvino.qichebaojia.lib.app.clue.loan;

// SKELETON areaFG
public class LoanClueActivity extends android.support.v7.app.AppCompatActivity {

}
