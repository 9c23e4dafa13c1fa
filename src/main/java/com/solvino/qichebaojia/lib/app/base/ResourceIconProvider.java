/*
 * Contract that reports whether a named icon resource is available.
 */
package com.solvino.qichebaojia.lib.app.base;

import android.support.annotation.DrawableRes;

public interface ResourceIconProvider {
   boolean hasIcon(String name, @DrawableRes int defType);
}
