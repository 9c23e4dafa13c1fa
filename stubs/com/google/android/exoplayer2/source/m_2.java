/*
 * Stand-in for ExoPlayer 2 (old 2.x API, com.google.android.exoplayer2), which no registry here
 * serves in this version. Playback is done by android.media.MediaPlayer behind the ExoPlayer API.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** ExtractorMediaSource under the obfuscated name its callers use; c_2 is its Factory, Y creates. */
public final class m_2 implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    m_2(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public static final class c_2 {
        private final DataSource.Factory dataSourceFactory;

        public c_2(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public m_2 Y(Uri uri) {
            return new m_2(uri, dataSourceFactory);
        }
    }
}
