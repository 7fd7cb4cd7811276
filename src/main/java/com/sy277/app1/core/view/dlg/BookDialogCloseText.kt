/*
 * Draws the R.string.guanbi resource as size-14 text colored c6 with an empty Modifier; being
 * private, only this file can call it.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.c6

@Composable
private fun BookDialogCloseText() {
    T(
        text = stringResource(R.string.guanbi),
        size = 14f,
        color = c6,
        modifier = Modifier,
    )
}
