/*
 * Stand-in for ExoPlayer 2 (old 2.x API, com.google.android.exoplayer2), which no registry here
 * serves in this version. Playback is done by android.media.MediaPlayer behind the ExoPlayer API.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** A media cache folder with its evictor; the folder is created and trimmed on creation. */
public final class SimpleCache {
    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor, byte[] secretKey) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (evictor != null) {
            evictor.evict(cacheDir);
        }
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
