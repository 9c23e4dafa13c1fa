package com.solvino.qichebaojia.lib.userbehavior;

import java.util.Map;

/**
 * A page (activity, fragment, dialog or view) that names itself for user-behaviour statistics.
 * Only getStatName is required; the pages override whichever of the other hooks they use.
 */
public interface StatProvider {

    String getStatName();

    default String getPageId() {
        return null;
    }

    default boolean isStatEnabled() {
        return true;
    }

    default boolean enableStatistics() {
        return isStatEnabled();
    }

    default boolean shouldCountStatistic() {
        return isStatEnabled();
    }

    default boolean isStatTracked() {
        return isStatEnabled();
    }

    default Map<String, Object> getStatisticsKeyProperties() {
        return null;
    }

    default Map<String, Object> getProperties() {
        return getStatisticsKeyProperties();
    }
}
