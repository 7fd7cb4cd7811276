/*
 * Launches the cloud game screen in landscape: startGame puts the id under "game_id" in the launch
 * intent, and getResources pins the font scale to 1.0 and adapts resources to a 360-unit design
 * height.
 */
package com.sy277.v28.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.R

//横屏启动
class CloudGameLandscapeActivity(
  override val orientation : Boolean = true
) : HSCloudGameActivity() {

  companion object {
    fun startGame(activity:Context,id:Int) {
      Intent(activity, CloudGameLandscapeActivity::class.java).apply {
        println("enter cloud1 : $id")
        putExtra("game_id", id)
        activity.startActivity(this)
      }
    }
  }



  /**
   * Runs on every resource lookup, so the font-scale reset and height adaptation are applied each
   * time before resources are returned.
   */
  override fun getResources(): Resources {
    val resources = super.getResources()
    val configuration = resources.configuration
    // 设置字体默认比例
    configuration.fontScale = 1.0f
    // 更新配置，保证设置生效
    resources.updateConfiguration(configuration, resources.displayMetrics)
    return AdaptScreenUtils.adaptHeight(resources, 360)
  }

  override fun initLayout(): Int = R.layout.activity_play_landscape
  override fun getJumpClass(): Class<*> = CloudGameLandscapeActivity::class.java
}
