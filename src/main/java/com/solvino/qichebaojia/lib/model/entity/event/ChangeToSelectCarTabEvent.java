package com.solvino.qichebaojia.lib.model.entity.event;

// SKELETON areaFG
public class ChangeToSelectCarTabEvent {

}
