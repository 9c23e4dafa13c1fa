package com.solvino.qichebaojia.lib.entrancepage;

// SKELETON areaFG
public class EntrancePage {
    public static class EntrancePageType {
    }
    public static class First {
    }
    public static class Protocol {
    }
    public static class Second {
    }
}
