/*
 * A base receiver that keeps its Activity or Fragment target only through a weak reference.
 * Registering it therefore does not keep that target alive. Subclasses implement onWzReceived and
 * get the live target, the action and the intent.
 */
package cn.callalin.calmetec.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import java.lang.ref.WeakReference

abstract class WzBroadcastReceiver<T>(target: T) : BroadcastReceiver() {

    private val ref: WeakReference<T> = WeakReference(target)

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts are dropped once the target is collected, or once CalmetecUtils reports it as
        // no longer alive.
        val target = ref.get() ?: return
        // Broadcasts with no context, no intent or no action are ignored, so onWzReceived always
        // gets an action.
        if (context != null && intent != null && intent.action != null) {
            if (target is Activity && !CalmetecUtils.isActivityAlive(target)) {
                return
            }
            if (target is Fragment && !CalmetecUtils.isFragmentAlive(target)) {
                return
            }
            val action = intent.action
            onWzReceived(target, action, intent)
        }
    }

    /**
     * action is non-null, as checked in onReceive.
     */
    abstract fun onWzReceived(target: T, action: String, intent: Intent?)
}
