package com.solvino.qichebaojia.lib.app.base;

// SKELETON areaFG
public class BaseDialogFragment extends android.support.v4.app.Fragment {

}
