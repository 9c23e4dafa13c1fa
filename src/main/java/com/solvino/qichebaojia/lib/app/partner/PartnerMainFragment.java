package com.solvino.qichebaojia.lib.app.partner;

// SKELETON areaFG
public class PartnerMainFragment extends android.support.v4.app.Fragment {

}
