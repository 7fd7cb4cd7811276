/*
 * Shows NewGamePage as this activity's Compose content and keeps the live instance in a static
 * field, so companion helpers can start screens without a Context passed in. onCreate sets the
 * field and onDestroy clears it, so the game-detail helpers do nothing while no instance is alive.
 * Detail pages open through FragmentHolderActivity with a GameDetailFragment, and links go out as
 * a view intent.
 */
package com.sy277.v26.compose

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.compose.runtime.Composable

import com.blankj.utilcode.util.ActivityUtils
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.view.GameDetailFragment
import com.sy277.v27.BaseJPActivity

class ComposeNewGameActivity : BaseJPActivity() {


    @Composable
    override fun Content() {
        NewGamePage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mA = this
    }

    override fun onDestroy() {
        super.onDestroy()
        mA = null
    }

    companion object {
        var mA: ComposeNewGameActivity? = null

        fun goGameDetail(gameID: Int, gameType: Int) {
            mA?.let {
                FragmentHolderActivity.startFragmentInActivity(
                    it,
                    GameDetailFragment.newInstance(gameID, gameType)
                )
            }
        }

        /**
         * Returns quietly on null or non-numeric text: "12" and "3" open game 12 of type 3, while
         * "abc" opens nothing.
         */
        fun goGameDetail(gameID: String?, gameType: String?) {
            gameID ?: return
            gameType ?: return
            val id = gameID.toIntOrNull() ?: return
            val type = gameType.toIntOrNull() ?: return
            mA?.let {
                FragmentHolderActivity.startFragmentInActivity(
                    it,
                    GameDetailFragment.newInstance(id, type)
                )
            }
        }

        fun goBrowser(url: String?) {
            if (!url.isNullOrEmpty()) {
                val uri: Uri = Uri.parse(url)
                ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }
}
