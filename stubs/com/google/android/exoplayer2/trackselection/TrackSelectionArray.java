/*
 * Stand-in for ExoPlayer 2 (old 2.x API, com.google.android.exoplayer2), which no registry here
 * serves in this version. Playback is done by android.media.MediaPlayer behind the ExoPlayer API.
 */
package com.google.android.exoplayer2.trackselection;

/** The selected tracks. */
public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray() {
        this.length = 0;
    }
}
