/*
 * Launch splash screen; all behaviour is inherited from BaseSplashActivity.
 */
package com.sy277.apk.master

import android.annotation.SuppressLint
import com.sy277.app.base.BaseSplashActivity

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseSplashActivity() {
}
