/*
 * Stand-in for ExoPlayer 2 (old 2.x API, com.google.android.exoplayer2), which no registry here
 * serves in this version. Playback is done by android.media.MediaPlayer behind the ExoPlayer API.
 */
package zb;

/** TrackSelectionArray under the obfuscated name its callers use: the selected tracks. */
public final class h_2 {
    public final int length;

    public h_2() {
        this.length = 0;
    }
}
