package com.solvino.qichebaojia.lib.app.partner.view;

// SKELETON areaFG
public class McbdSubjectLayout {

}
