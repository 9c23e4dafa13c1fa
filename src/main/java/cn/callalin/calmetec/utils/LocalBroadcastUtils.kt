/*
 * Thin wrappers over LocalBroadcastManager that send, register and unregister in-process
 * broadcasts. Every method does nothing when the context is null, so callers may pass a detached
 * context without checking. Receivers stay registered until unregisterReceiver gets the same
 * receiver object.
 */
package cn.callalin.calmetec.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

class LocalBroadcastUtils {
    companion object {
        fun sendBroadcast(context: Context?, action: String) {
            if (context != null) {
                val intent = Intent()
                intent.action = action
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }

        /**
         * Only a single String extra can be attached, under the given key.
         */
        fun sendBroadcastWithExtra(context: Context?, action: String, key: String, value: String) {
            if (context != null) {
                val intent = Intent()
                intent.action = action
                intent.putExtra(key, value)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }

        /**
         * A null receiver is ignored as well, so it is harmless to call this before registration
         * happened.
         */
        fun unregisterReceiver(context: Context?, receiver: BroadcastReceiver?) {
            if (context != null && receiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            }
        }

        /**
         * All the given actions go into one filter, so one receiver handles each of them.
         */
        fun registerReceiver(context: Context?, receiver: BroadcastReceiver, vararg actions: String) {
            if (context != null) {
                val filter = IntentFilter()
                for (act in actions) {
                    filter.addAction(act)
                }
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
            }
        }
    }
}
