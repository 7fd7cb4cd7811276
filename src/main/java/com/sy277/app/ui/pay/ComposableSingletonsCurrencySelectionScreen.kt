/*
 * Stores one shared LazyItemScope composable that calls Space(100), so it can only be used as an
 * item inside a lazy list.
 */
package com.sy277.app.ui.pay

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.sy277.app2.jp.compounent.Space

internal object ComposableSingletonsCurrencySelectionScreen {
    internal val bottomSpacerItem: @Composable (LazyItemScope.() -> Unit) = {
        Space(100)
    }
}
