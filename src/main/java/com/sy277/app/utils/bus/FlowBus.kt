package com.sy277.app.utils.bus

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map

/**
 * Events by their class. Each class keeps its last event (null once dropped), which a new
 * subscriber gets first.
 */
open class FlowBus {

    private val flows = ConcurrentHashMap<Class<*>, MutableSharedFlow<Any?>>()

    private fun flowOf(clazz: Class<*>): MutableSharedFlow<Any?> = flows.getOrPut(clazz) {
        MutableSharedFlow<Any?>(1, 64, BufferOverflow.DROP_OLDEST).apply { tryEmit(null) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> forEvent(clazz: Class<T>): Flow<T?> = flowOf(clazz).map { it as T? }

    fun post(event: Any) {
        flowOf(event.javaClass).tryEmit(event)
    }

    /** Forgets the last event of [clazz], so later subscribers do not get it. */
    fun <T> dropEvent(clazz: Class<T>) {
        flows[clazz]?.tryEmit(null)
    }
}

object GlobalBus : FlowBus()

fun interface BusEventCallback<T> {
    fun onEvent(event: T)
}
