/*
 * Contract for a component that hands out its MediaBrowserCompat instance.
 */
package com.solvino.qichebaojia.lib.app.base;

import android.support.v4.media.MediaBrowserCompat;

public interface MediaBrowserProvider {
    MediaBrowserCompat getMediaBrowser();
}
