/*
 * Holds the themed root screen content as one shared composable lambda.
 */
package com.sy277.app.ui.email

import androidx.compose.runtime.Composable
import com.sy277.v28.ui.AdaptTheme

object ComposableSingletonsBindEmailActivity {
    internal val bindEmailContent: @Composable () -> Unit = { AdaptTheme { BindRootScreen() } }
}
