package com.solvino.qichebaojia.lib.app.configuration.widget;

// SKELETON areaFG
public interface ConfigurationListener {

}
