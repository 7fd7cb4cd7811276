/*
 * An activity with no UI of its own that only wraps its base context through I18nHelper.onAttach,
 * so resource lookups go through the wrapped context.
 */
package com.sy277.v29

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.sy277.app2.utils.I18nHelper

class ComposeMain:ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun attachBaseContext(newBase: Context) {
        // Activity 级别的 Context 包装
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }
}
