package com.solvino.qichebaojia.lib.userbehavior;

/**
 * A StatProvider that may hand its statistics on to a child page (e.g. the current page of a
 * ViewPager).
 */
public interface UserBehaviorStatProvider extends StatProvider {

    enum PlaceMode {
        SINGLE, VIEW_PAGER
    }

    default PlaceMode getPlaceMode() {
        return PlaceMode.SINGLE;
    }

    default boolean isStatAvailable() {
        return true;
    }

    default UserBehaviorStatProvider getStatProvider() {
        return null;
    }
}
