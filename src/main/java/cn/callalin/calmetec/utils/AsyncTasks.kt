package cn.callalin.calmetec.utils

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.core.utils.MainThreadUtils

class AsyncTasks {

    companion object {
        // Assembles the data in the background and hands it to the consumer on the main thread.
        fun <D> execute(assembler: Assembler<D>, consumer: ResultConsumer<D>) {
            CallalinConfig.execute(Runnable {
                // Runs on the CallalinConfig executor, so assemble must not touch views.
                val data = assembler.assemble()
                // The consumer gets whatever assemble returned, null included.
                MainThreadUtils.post(Runnable { consumer.accept(data) })
            })
        }
    }
}
