/*
 * Binds a row of menu entries drawn with Jetpack Compose inside the item layout's compose view.
 * onBindViewHolder emits one column per EnterVo.data entry in a LazyRow, each with an image and a
 * title, and a tap passes the entry's menu_id to jump. jump maps ids 1 to 7 to their destinations.
 * For every id it checks the UserInfoModel singleton at tap time and sends logged-out users to
 * AuthActivity instead. Entry 6 is left out of the row unless GmControlHelper reports the deal
 * feature as enabled.
 */
package com.sy277.app1.core.view.main.holder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.transaction.TransactionMainFragment
import com.sy277.app.databinding.ItemEnterBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.main.recommend.EnterVo
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.GmControlHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.c3
import com.sy277.jp.ext.click
import com.sy277.jp.page.plus.JPPlusActivity
import com.sy277.jp.page.vip88.JP88VipActivity
import com.sy277.jp.white
import com.sy277.v31.vip.JPVipActivity
import ui.fragment.SupportFragment

class EnterItemHolder(c: Context?) :
    AbsItemHolder<EnterVo, EnterItemHolder.EnterVHolder>(c) {
    override fun getLayoutResId(): Int = R.layout.item_enter
    override fun createViewHolder(view: View): EnterVHolder = EnterVHolder(view)

    /**
     * bd is null when the view is null, and binding is then skipped.
     */
    inner class EnterVHolder(view: View?) : AbsHolder(view) {
        val bd = view?.let { ItemEnterBinding.bind(view) }
    }

    // Opens the page for the given menu id; asks for login first when needed.
    private fun jump(id: Int) {
        // Ids outside 1 to 7, including the 0 used for a null menu_id, match no branch, so the tap
        // does nothing.
        when (id) {
            1 -> {
                if (UserInfoModel.getInstance().isLogined) {
                    JP88VipActivity.jump(mContext)
                } else {
                    AuthActivity.jump(mContext)
                }
            }

            2 -> {
                if (UserInfoModel.getInstance().isLogined) {
                    JPActivity.jump(
                        PageRoutes.VIP_FULICARD,
                        mContext,
                        true
                    )
                } else {
                    AuthActivity.jump(mContext)
                }
            }

            3 -> {
                if (UserInfoModel.getInstance().isLogined) {
                    JPVipActivity.jump(mContext)
                } else {
                    AuthActivity.jump(mContext)
                }
            }

            4 -> {
                if (UserInfoModel.getInstance().isLogined) {
                    JPActivity.jump(PageRoutes.WELFARE, mContext, true)
                } else {
                    AuthActivity.jump(mContext)
                }
            }

            5 -> {
                if (UserInfoModel.getInstance().isLogined) {
                    //648
                    BrowserActivity.newInstance(
                        mContext as Activity,
                        "https://mobapp.portal.example/#/welfare_form_648",
                    )
                } else {
                    AuthActivity.jump(mContext)
                }
            }

            6 -> {
                if (UserInfoModel.getInstance().isLogined) {
                    // Id 6 can only be tapped when the row shows it, which depends on the
                    // deal-feature check in onBindViewHolder.
                    FragmentHolderActivity.startFragmentInActivity(
                        mContext,
                        TransactionMainFragment() as SupportFragment
                    )
                } else {
                    AuthActivity.jump(mContext)
                }
            }

            7 -> {
                if (UserInfoModel.getInstance().isLogined) {
                    JPPlusActivity.jump(mContext)
                } else {
                    AuthActivity.jump(mContext)
                }
            }

        }
    }

    override fun onBindViewHolder(holder: EnterVHolder, item: EnterVo) {
        // Each bind sets the content again, so a recycled holder shows the newly bound entries
        // rather than the earlier ones.
        holder.bd?.cv?.setContent {
            LazyRow(
                Modifier
                    .fillMaxSize()
                    .background(white)
            ) {
                // The slot count is the full data size, so a hidden menu 6 still takes a slot, but
                // that slot emits no UI.
                items(item.data.size) { i ->
                    val item = item.data[i]
                    val maxWidth = 80.dp
                    val minWidth = 54.dp
                    // Menu 6 is only shown when the deal feature is enabled
                    if(item.menu_id!=6 || GmControlHelper().enabledDealFeature()){
                        // click comes before padding in the chain, so the 12 dp start padding is
                        // part of the tap area. widthIn keeps each entry between 54 and 80 dp
                        // wide.
                        Column(
                            modifier = Modifier
                                .click {
                                    // A null menu_id becomes 0, which jump ignores.
                                    jump(item.menu_id?:0)
                                }
                                .padding(start = 12.dp)
                                .widthIn(minWidth, maxWidth)
                                .wrapContentWidth()
                                .fillMaxHeight(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The height is fixed at 42 dp and FillHeight scaling is used, so the
                            // image's width follows its aspect ratio.
                            NetImage(
                                item.pic,
                                Modifier
                                    .height(42.dp),
                                contentScale = ContentScale.FillHeight
                            )
                            3.Space()
                            T5(
                                item.title ?: "",
                                color = c3,
                                fontSize12 = 12.5f,
                            )
                        }
                    }

                }
                // A trailing 12 dp spacer after the last entry matches the 12 dp start padding of
                // each entry.
                item { 12.Space() }
            }
        }
    }
}
