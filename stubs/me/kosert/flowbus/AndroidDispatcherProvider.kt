package me.kosert.flowbus

import com.sy277.app.utils.bus.IDispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Stand-in for the Android part of the FlowBus library (not served): the provider that
 * DispatcherProvider loads by name, giving the main thread's dispatcher to bus receivers.
 */
class AndroidDispatcherProvider : IDispatcherProvider {
    override fun getDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
