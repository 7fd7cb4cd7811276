/*
 * Hosts the plus page, which draws PlusScreen on a light, non-dark background under the plus top
 * image. The static jump sends a user who is not logged in to the auth screen and otherwise starts
 * this activity. The static activity reference lets other code reach the live instance, and
 * freshKey is bumped when the page comes back from a pause.
 */
package com.sy277.jp.page.plus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Color
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.model.plus.PlusRecordDataVo
import com.sy277.app2.jp.AuthActivity
import com.sy277.jp.CF8F9FB
import com.sy277.v27.BaseJPActivity

class JPPlusActivity : BaseJPActivity() {
    private var isPauseFlag: Boolean = false

    companion object {
        val freshKey: MutableIntState = mutableIntStateOf(0)
        var activity: JPPlusActivity? = null

        fun jump(context: Context?) {
            if (!UserInfoModel.getInstance().isLogined()) {
                return AuthActivity.jump(context)
            }
            context?.startActivity(Intent(context, JPPlusActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
    }

    override fun onDestroy() {
        // The reference is cleared only if it still points to this instance, because a newer
        // instance may already have replaced it.
        if (activity === this) {
            activity = null
        }
        super.onDestroy()
    }

    override val color: Color = CF8F9FB

    @Composable
    override fun Content() {
        PlusScreen()
    }

    override val dark: Boolean = false

    override val topBgResId: Int = R.mipmap.plus_top_bg

    fun showRecordList(list: List<PlusRecordDataVo>) {
        val dialogHelper = PlusDialogHelper()
        dialogHelper.showPlusRecord(
            this@JPPlusActivity,
            list
        )
    }

    override fun onPause() {
        super.onPause()
        isPauseFlag = true
    }

    override fun onResume() {
        super.onResume()
        // The flag is still false on the first resume after creation, so the first showing does
        // not bump the key.
        if (isPauseFlag) {
            // Changing the key makes the screen reload its data after returning
            freshKey.intValue++
        }
    }
}
