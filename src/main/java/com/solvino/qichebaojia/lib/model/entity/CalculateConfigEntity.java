package com.solvino.qichebaojia.lib.model.entity;

// SKELETON areaFG
public class CalculateConfigEntity {
    public static class CalculateConfigContent {
    }
    public static class ItemOrRange {
    }
}
