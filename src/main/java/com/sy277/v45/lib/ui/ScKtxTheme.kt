package com.sy277.v45.lib.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The theme the community screens are drawn in.
 */
@Composable
fun ScKtxTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)
