package com.solvino.qichebaojia.lib.model.entity.event;

import com.solvino.qichebaojia.lib.utils.event.Event;

/**
 * The browsing history changed; count is the new number of entries, or null when unknown.
 */
public class HistoryCountChangeEvent implements Event {
    public final Integer count;

    public HistoryCountChangeEvent(Integer count) {
        this.count = count;
    }
}
