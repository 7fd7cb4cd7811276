/*
 * Tracks the foreground activity and puts a full-screen Compose float overlay on eligible app
 * activities while they are resumed. It sets currentActivity on start and resume, and clears it on
 * stop only if it still points at that activity. It adds a ComposeView to the decor view on resume
 * and removes the last ComposeView child on pause, so each resume and pause pair adds one overlay
 * and then drops it.
 */
package com.sy277.app2.ws

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children

import com.sy277.app2.float_.NewFloatLayout
import com.sy277.sdk.TssSdkProxyActivity
import com.sy277.sdk.auth.YqSDKAuthActivity
import com.sy277.v28.ui.HSCloudGameActivity

object ActivityLifecycleHelper:Application.ActivityLifecycleCallbacks{
    var currentActivity:Activity? = null
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity

    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        val activityName = activity.javaClass.name
        // Activities in the sdk package share the app prefix, so they are skipped before the
        // broader check; activities outside the app prefix never get the overlay.
        if (activityName.startsWith("com.sy277.sdk")) return
        if (activityName.startsWith("com.sy277")){
            val simpleName = activity.javaClass.simpleName
            when(simpleName){
                "SplashActivity","YqSDKAuthActivity","BrowserActivity"->return
            }
            // Only AppCompatActivity subclasses get the overlay, and the listed SDK and cloud-game
            // screens are excluded.
            if(activity is YqSDKAuthActivity || activity is TssSdkProxyActivity || activity !is AppCompatActivity || activity is HSCloudGameActivity){
                return
            }else{
                val root = activity.window.decorView
                if (root is FrameLayout) {
                    val composeView = ComposeView(activity).apply {
                        setContent {
                            NewFloatLayout(activity,Modifier.fillMaxSize().systemBarsPadding())
                        }
                    }
                    root.addView(composeView)
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val root = activity.window.decorView
        if (root is FrameLayout) {
            var floatIndex = -1
            root.children.forEachIndexed { i, v ->
                if (v is ComposeView) {
                    floatIndex = i
                }
            }
            // The last ComposeView child found is taken as the overlay, since resume appends it at
            // the end; it is removed only when its index is above zero.
            if (floatIndex > 0)   {// float容器存在，则移除它
                root.removeViewAt(floatIndex)
            }
        }

    }

    override fun onActivityStopped(activity: Activity) {
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
