/*
 * Switches to Main to show the pay error toast from any coroutine context.
 */
package com.sy277.app.ui.pay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showPayErrorOnMain(message: String?) {
    withContext(Dispatchers.Main) {
        showPayErrorToast(message)
    }
}
