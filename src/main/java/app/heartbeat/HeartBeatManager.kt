/*
 * Runs a process-wide heartbeat: creating the single instance starts a background thread that
 * loops forever. Each loop reads the interval in seconds from preferences, sleeps that long, then
 * posts a HeartBeatChecker run with a null key to the main thread. triggerManually runs one check
 * right away with a non-null key, apart from the timer. start() only logs, because the thread is
 * already running once the instance exists.
 */
package app.heartbeat

import android.support.annotation.MainThread
import cn.callalin.android.core.utils.LogUtils
import cn.callalin.android.core.utils.MainThreadUtils
import cn.callalin.calmetec.utils.PreferenceUtils

class HeartBeatManager private constructor() {

    companion object {
        val TAG = HeartBeatManager::class.java.name
        private var instance: HeartBeatManager? = null

        /**
         * The first call creates the instance, and with it starts the thread. The null check is
         * repeated inside the lock so that two racing first callers build only one instance.
         */
        fun obtainInstance(): HeartBeatManager? {
            if (null == instance) {
                synchronized(HeartBeatManager::class.java) {
                    if (null == instance) {
                        instance = HeartBeatManager()
                    }
                }
            }
            return instance
        }

    }

    private val heartBeatThread = object : Thread() {
        override fun run() {
            while (true) {
                try {
                    // The interval is read again on every loop, so a changed preference takes
                    // effect from the next sleep; 30 seconds becomes 30000 ms.
                    var time = PreferenceUtils.getHeartBeatInterval().toLong()
                    time *= 1000
                    LogUtils.d(TAG, "心跳线程sleep$time")
                    sleep(time)
                    // Timed ticks pass a null key, while triggerManually passes a real one.
                    MainThreadUtils.post { HeartBeatChecker().startHeartBeatCheck(null) }
                    LogUtils.d(TAG, "心跳线程 tick")
                } catch (e: Exception) {
                    LogUtils.d("Exception", e)
                }
            }
        }
    }

    init {
        heartBeatThread.start()
    }

    fun start() {
        LogUtils.d(TAG, "心跳线程启动 初始时间间隔=>internal:" + PreferenceUtils.getHeartBeatInterval())
    }

    /**
     * 手动触发心跳检查
     * 参数key为空时不做任何处理
     */
    @MainThread
    fun triggerManually(key: String?) {
        if (key == null) return
        LogUtils.d(TAG, "心跳线程 手动触发")
        // Runs on the calling thread and does not reset or delay the timer's own schedule.
        HeartBeatChecker().startHeartBeatCheck(key)
    }

}
