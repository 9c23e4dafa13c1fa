/*
 * Stand-in for ExoPlayer 2's TrackGroupArray (old 2.x API), not served here: the tracks of the
 * media being played, as handed to Player listeners. The MediaPlayer-backed stand-in player does
 * not split media into track groups, so the array it hands on is empty.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray() {
        this.length = 0;
    }

    public boolean isEmpty() {
        return length == 0;
    }
}
