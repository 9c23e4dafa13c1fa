/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework), which no registry serves. Only the
 * members the app calls: a platform is known by its name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Result of a platform action (a share). */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
