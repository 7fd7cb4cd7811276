/*
 * When the effect is disposed, this calls JumpQueueManager.finish with the fixed key "SMRZ".
 */
package com.sy277.app2.jp.pages.smrz

import androidx.compose.runtime.DisposableEffectResult

import com.sy277.app2.jp.auth.JumpQueueManager

class SmrzJumpQueueDisposable : DisposableEffectResult {
    override fun dispose() {
        JumpQueueManager.finish("SMRZ")
    }
}
