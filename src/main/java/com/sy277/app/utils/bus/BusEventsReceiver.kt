/*
 * Lets an object subscribe to event types on a FlowBus, one coroutine job per class, and cancel
 * them singly or all at once. Events are collected on Dispatchers.Default and each callback is
 * switched to returnDispatcher, which is read per event, so returnOn also affects later
 * deliveries.
 */
package com.sy277.app.utils.bus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BusEventsReceiver(private val bus: FlowBus = GlobalBus) {

    private val jobs = mutableMapOf<Class<*>, Job>()
    internal var returnDispatcher: CoroutineDispatcher = DispatcherProvider.get()

    fun returnOn(dispatcher: CoroutineDispatcher): BusEventsReceiver {
        returnDispatcher = dispatcher
        return this
    }

    @JvmOverloads
    fun <T> subscribeTo(
        clazz: Class<T>,
        skipRetained: Boolean = false,
        callback: suspend (T) -> Unit
    ): BusEventsReceiver {
        // A second subscription to the same class throws IllegalArgumentException.
        if (jobs.containsKey(clazz)) throw IllegalArgumentException("Already subscribed for event type: $clazz")

        jobs[clazz] = CoroutineScope(
            Job() + Dispatchers.Default
                    + CoroutineExceptionHandler { _, throwable -> throw throwable }
        ).launch {
            // When skipRetained is true, drop(1) skips the first value the flow emits, and null
            // events never reach the callback.
            bus.forEvent(clazz)
                .drop(if (skipRetained) 1 else 0)
                .filterNotNull()
                .collect { withContext(returnDispatcher) { callback(it) } }
        }

        return this
    }

    @JvmOverloads
    fun <T> subscribeTo(
        clazz: Class<T>,
        callback: BusEventCallback<T>,
        skipRetained: Boolean = false
    ): BusEventsReceiver =
        subscribeTo(clazz, skipRetained) { callback.onEvent(it) }

    fun <T> unsubscribe(clazz: Class<T>) {
        // Classes without a subscription are ignored.
        jobs.remove(clazz)?.cancel()
    }

    fun unsubscribe() {
        jobs.forEach { (_, job) ->
            job.cancel()
        }

        jobs.clear()
    }
}
