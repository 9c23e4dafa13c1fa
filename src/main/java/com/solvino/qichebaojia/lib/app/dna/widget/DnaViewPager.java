package com.solvino.qichebaojia.lib.app.dna.widget;

// SKELETON areaFG
public class DnaViewPager extends android.support.v4.view.ViewPager {
    public DnaViewPager(android.content.Context context) { super(context); }
    public DnaViewPager(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
