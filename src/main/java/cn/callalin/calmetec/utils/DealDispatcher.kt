/*
 * Wraps a possibly null value and hands it to consumers only when it is present. The companion
 * offers null-checked dispatch for one or two values, and boolean-gated actions.
 */
package cn.callalin.calmetec.utils

class DealDispatcher<T : Any?>(private val value: T?) {

    val isPresent: Boolean
        get() = value != null

    fun get(): T? {
        return value
    }

    fun dispatchTo(consumer: ResultConsumer<in T>) {
        value?.let {
            consumer.accept(it)
        }
    }

    companion object {
        /**
         * Throws NullPointerException on null. wrap accepts null, and isPresent then reports
         * false.
         */
        fun <T : Any?> of(t: T?): DealDispatcher<T> {
            if (t == null) {
                throw NullPointerException()
            }
            return DealDispatcher(t)
        }

        fun <T> wrap(t: T): DealDispatcher<T> {
            return DealDispatcher(t)
        }

        fun <D> dispatchIfPresent(d: D?, consumer: ResultConsumer<in D>) {
            if (d != null) {
                consumer.accept(d)
            }
        }

        fun <M, N> dispatchIfBothPresent(m: M?, n: N?, consumer: PairConsumer<in M, in N>) {
            if (m != null && n != null) {
                consumer.accept(m, n)
            }
        }

        /**
         * Stops at the first false without resolving. With no args the action still runs.
         */
        fun resolveIfAllTrue(consumer: ConditionalAction, vararg args: Boolean) {
            for (b in args) {
                if (!b) {
                    return
                }
            }
            consumer.resolve()
        }

        /**
         * Exactly one of the two actions runs.
         */
        fun resolveIf(condition: Boolean, ok: ConditionalAction, fail: ConditionalAction) {
            if (condition) {
                ok.resolve()
            } else {
                fail.resolve()
            }
        }
    }
}
