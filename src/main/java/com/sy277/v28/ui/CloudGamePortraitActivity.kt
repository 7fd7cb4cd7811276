/*
 * Launches the cloud game screen in portrait: startGame puts the id under "game_id" in the launch
 * intent, and resources are adapted to a 360-unit design width.
 */
package com.sy277.v28.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.R

//竖屏启动
class CloudGamePortraitActivity(
override val orientation : Boolean = false
) : HSCloudGameActivity() {

  companion object {
    fun startGame(activity:Context, id:Int) {
      Intent(activity, CloudGamePortraitActivity::class.java).apply {
        println("enter cloud2 : $id")
        putExtra("game_id", id)
        activity.startActivity(this)
      }
    }
  }

  /**
   * Font scale is forced to 1.0 before adaptWidth runs, so the user's font size setting does not
   * change text size here while layout still fits a width of 360.
   */
  override fun getResources(): Resources {
    val resources = super.getResources()
    val configuration = resources.configuration
    // 设置字体默认比例
    configuration.fontScale = 1.0f
    // 更新配置，保证设置生效
    resources.updateConfiguration(configuration, resources.displayMetrics)
    return AdaptScreenUtils.adaptWidth(resources, 360)
  }

  override fun initLayout()=R.layout.activity_play_portrait
  override fun getJumpClass(): Class<*> = CloudGamePortraitActivity::class.java
}
