package cn.callalin.android.framework.video.lib.common;

import android.support.annotation.RestrictTo;

/**
 * Marker 接口。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
interface VideoLibMarker {
}
