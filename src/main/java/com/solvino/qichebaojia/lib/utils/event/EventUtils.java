package com.solvino.qichebaojia.lib.utils.event;

// SKELETON areaFG
public class EventUtils {

}
