/*
 * Supplies the dispatcher that receivers deliver callbacks on, loading a provider class by name
 * once, lazily, through its no-argument constructor.
 */
package com.sy277.app.utils.bus

import kotlinx.coroutines.CoroutineDispatcher

internal object DispatcherProvider {

    private const val ANDROID_CLASS = "me.kosert.flowbus.AndroidDispatcherProvider"

    // Falls back to the default provider when the Android one cannot be loaded
    private val provider: IDispatcherProvider by lazy {
        listOf(
            ANDROID_CLASS
        ).mapNotNull { it.forName() }
            .firstOrNull() as IDispatcherProvider?
            ?: DefaultDispatcherProvider()
    }

    /**
     * A class that cannot be found yields null instead of throwing.
     */
    private fun String.forName(): Any? =
        runCatching { Class.forName(this) }.getOrNull()?.getDeclaredConstructor()?.newInstance()

    fun get(): CoroutineDispatcher = provider.getDispatcher()
}
