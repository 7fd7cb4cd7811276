/*
 * When invoked, finishes the activity it was given, and does nothing if that activity is null.
 */
package com.sy277.app2.jp.pages.smrz

import android.app.Activity

import kotlin.jvm.functions.Function0

internal class SmrzScreenFinishAction(
    private val activity: Activity?,
) : Function0<Unit> {
    override fun invoke() {
        activity?.finish()
    }
}
