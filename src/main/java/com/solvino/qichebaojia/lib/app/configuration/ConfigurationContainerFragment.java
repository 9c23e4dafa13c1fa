package com.solvino.qichebaojia.lib.app.configuration;

// SKELETON areaFG
public class ConfigurationContainerFragment extends android.support.v4.app.Fragment {

}
