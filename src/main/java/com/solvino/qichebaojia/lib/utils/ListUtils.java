package com.solvino.qichebaojia.lib.utils;

// SKELETON areaFG
public class ListUtils {

}
