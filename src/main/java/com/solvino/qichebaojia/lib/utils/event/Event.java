package com.solvino.qichebaojia.lib.utils.event;

/**
 * Marker of an event sent through EventBus to the subscribed pages.
 */
public interface Event {
}
