package com.solvino.qichebaojia.lib.app.base;

// SKELETON areaFG
public class BaseCarFragment extends android.support.v4.app.Fragment {

}
