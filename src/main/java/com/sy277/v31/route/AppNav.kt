package com.sy277.v31.route

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.MutableSharedFlow

/** A navigation request that a page sends to the NavHost of its activity. */
sealed class NavIntent {
    data class To(val route: String) : NavIntent()
    data object Back : NavIntent()
}

object NavChannel {
    val navChannel = MutableSharedFlow<NavIntent>(extraBufferCapacity = 16)
}

/** Pages navigate through this without holding the NavController. */
object AppNav {
    fun to(route: String) {
        NavChannel.navChannel.tryEmit(NavIntent.To(route))
    }

    fun back() {
        NavChannel.navChannel.tryEmit(NavIntent.Back)
    }
}

/** Returns false for a Back with nothing left to pop, so the activity closes instead. */
fun handleComposeNavigationIntent(navController: NavHostController, intent: NavIntent): Boolean =
    when (intent) {
        is NavIntent.To -> {
            navController.navigate(intent.route)
            true
        }
        NavIntent.Back -> navController.popBackStack()
    }
