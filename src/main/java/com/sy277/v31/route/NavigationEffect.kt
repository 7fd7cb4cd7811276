/*
 * Hosts a Compose navigation graph and, while composed, collects navigation intents from the
 * shared NavChannel flow. Each intent goes to handleComposeNavigationIntent with the same
 * controller that NavHost uses. A Back intent that Compose navigation does not handle finishes the
 * host activity.
 */
package com.sy277.v31.route

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

/**

 * 位置：com.sy277.v31.route.NavigationEffect
 */
@Composable
fun NavigationEffect(
    navController: NavHostController = rememberNavController(),
    startDestination: String,
    builder: NavGraphBuilder.() -> Unit,
) {
    // The cast gives null when the context is not an Activity, so the finishing check and finish()
    // are skipped.
    val activity = LocalContext.current as? Activity
    val flow = NavChannel.navChannel
    LaunchedEffect(activity, navController, flow) {
        flow.collect { intent ->
            if (activity?.isFinishing == true) return@collect

            val handledByCompose = handleComposeNavigationIntent(navController, intent)
            if (!handledByCompose && intent is NavIntent.Back) {
                activity?.finish()
            }
        }
    }
    NavHost(
        navController = navController,
        startDestination = startDestination,
        builder = builder,
    )
}
