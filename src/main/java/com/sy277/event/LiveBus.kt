/*
 * Keeps one shared MutableLiveData per key-and-tag string in a concurrent map, created on first
 * use by either subscribe or postEvent. A subscriber and a poster therefore meet on the same
 * object, whichever comes first.
 */
package com.sy277.event

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

/**
 * Events by key (and optional tag) as LiveData: postEvent sets the key's latest value and
 * subscribe gives the LiveData to observe.
 */
class LiveBus private constructor() {
    private val bus = ConcurrentHashMap<String, MutableLiveData<Any?>>()

    /**
     * A null tag adds nothing, so subscribe(key, tClass) and subscribe(key, null, tClass) share
     * one LiveData.
     */
    private fun liveData(eventKey: Any, tag: String?): MutableLiveData<Any?> =
        bus.getOrPut(eventKey.toString() + (tag ?: "")) { MutableLiveData() }

    @Suppress("UNCHECKED_CAST")
    fun <T> subscribe(eventKey: Any, tClass: Class<T>): MutableLiveData<T> = subscribe(eventKey, null, tClass)

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun <T> subscribe(eventKey: Any, tag: String?, tClass: Class<T>): MutableLiveData<T> =
        liveData(eventKey, tag) as MutableLiveData<T>

    fun postEvent(eventKey: Any, value: Any?) = postEvent(eventKey, null, value)

    /**
     * postValue hands the value over to the main thread. The LiveData keeps only the latest value.
     */
    fun postEvent(eventKey: Any, tag: String?, value: Any?) = liveData(eventKey, tag).postValue(value)

    companion object {
        private val default = LiveBus()

        @JvmStatic
        fun getDefault(): LiveBus = default
    }
}
