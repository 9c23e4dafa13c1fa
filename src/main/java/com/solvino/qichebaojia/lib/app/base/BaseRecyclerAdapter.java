/*
 * Base for RecyclerView adapters that only adds a weakly held stat provider, so subclasses can
 * report events without keeping the provider alive; getStatProvider returns null once it is gone.
 */
package com.solvino.qichebaojia.lib.app.base;

import android.support.v7.widget.RecyclerView;

import com.solvino.qichebaojia.lib.userbehavior.StatProvider;

import java.lang.ref.WeakReference;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private WeakReference<StatProvider> statProviderRef;

    public BaseRecyclerAdapter(StatProvider statProvider) {
        this.statProviderRef = new WeakReference<>(statProvider);
    }

    public StatProvider getStatProvider() {
        return statProviderRef == null ? null : statProviderRef.get();
    }
}
