/*
 * Stand-in for ExoPlayer 2 (old 2.x API, com.google.android.exoplayer2), which no registry here
 * serves in this version. Playback is done by android.media.MediaPlayer behind the ExoPlayer API.
 */
package com.google.android.exoplayer2.upstream;

/** Bandwidth estimate; MediaPlayer picks its own buffering, so nothing is measured. */
public final class DefaultBandwidthMeter implements TransferListener {
    public DefaultBandwidthMeter() {
    }
}
