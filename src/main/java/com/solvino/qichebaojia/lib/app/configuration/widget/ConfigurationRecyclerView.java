package com.solvino.qichebaojia.lib.app.configuration.widget;

// SKELETON areaFG
public class ConfigurationRecyclerView extends android.support.v7.widget.RecyclerView {
    public ConfigurationRecyclerView(android.content.Context context) { super(context); }
    public ConfigurationRecyclerView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
