package com.sy277.app.utils.bus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Gives the dispatcher that bus receivers call their callbacks on. */
interface IDispatcherProvider {
    fun getDispatcher(): CoroutineDispatcher
}

/** Used where no Android main dispatcher can be loaded. */
class DefaultDispatcherProvider : IDispatcherProvider {
    override fun getDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
