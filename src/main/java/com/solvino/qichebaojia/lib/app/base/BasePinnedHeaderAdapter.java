/*
 * Base for pinned-header adapters that only adds a weakly held stat provider, so subclasses can
 * report events without keeping the provider alive; getStatProvider returns null once it is gone.
 */
package com.solvino.qichebaojia.lib.app.base;

import com.solvino.qichebaojia.lib.userbehavior.StatProvider;
import com.solvino.qichebaojia.lib.widget.pinnedheaderlistview.PinnedHeaderAdapter;

import java.lang.ref.WeakReference;

public abstract class BasePinnedHeaderAdapter extends PinnedHeaderAdapter {
    private WeakReference<StatProvider> statProviderRef;

    public BasePinnedHeaderAdapter(StatProvider statProvider) {
        this.statProviderRef = new WeakReference<>(statProvider);
    }

    public StatProvider getStatProvider() {
        return statProviderRef == null ? null : statProviderRef.get();
    }
}
