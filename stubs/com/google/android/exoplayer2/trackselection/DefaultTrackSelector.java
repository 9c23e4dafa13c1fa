/*
 * Stand-in for ExoPlayer 2 (old 2.x API, com.google.android.exoplayer2), which no registry here
 * serves in this version. Playback is done by android.media.MediaPlayer behind the ExoPlayer API.
 */
package com.google.android.exoplayer2.trackselection;

/** Default track selector for a player. */
public final class DefaultTrackSelector extends TrackSelector {
    private final AdaptiveTrackSelection.Factory factory;

    public DefaultTrackSelector() {
        this(null);
    }

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
        this.factory = factory;
    }

    public AdaptiveTrackSelection.Factory getFactory() {
        return factory;
    }
}
