/*
 * Stand-in for ExoPlayer 2 (old 2.x API, com.google.android.exoplayer2), which no registry here
 * serves in this version. Playback is done by android.media.MediaPlayer behind the ExoPlayer API.
 */
package zb;

/** DefaultTrackSelector under the obfuscated name its callers use. */
public class c_2 extends com.google.android.exoplayer2.trackselection.TrackSelector {
}
