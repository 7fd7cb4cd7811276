/*
 * Fills five fixed entry buttons, each with a label, an icon above the text and a click action.
 * The bound BtEnterVo is never read. Each button's content and target depend only on its index.
 * Targets are JPActivity routes, a fixed web page in BrowserActivity, and NewGameListFragment
 * hosted in FragmentHolderActivity.
 */
package com.sy277.v25.holder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.databinding.BtItemEnterBinding
import com.sy277.app1.model.main.recommend.BtEnterVo
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.v21.ui.NewGameListFragment

class BtEnterHolder(c: Context)

    : AbsItemHolder<BtEnterVo, BtEnterHolder.VHolder>(c) {
    override fun getLayoutResId(): Int {
        return R.layout.bt_item_enter
    }

    override fun createViewHolder(v: View?): VHolder {
        return VHolder(v)
    }

    override fun onBindViewHolder(h: VHolder, item: BtEnterVo) {
        val bd = h.bd ?: return
        // Indexes 1 to 5 each map to one fixed string, mipmap icon and click target.
        setTv(bd.tv1, 1)
        setTv(bd.tv2, 2)
        setTv(bd.tv3, 3)
        setTv(bd.tv4, 4)
        setTv(bd.tv5, 5)
    }

    private fun setTv(tv: AppCompatTextView, index: Int) {
        // An index outside 1 to 5 gives empty text, no icon and no new click listener.
        var text: String = ""
        var icon: Drawable? = null
        when (index) {
            1 -> {
                //新用户首发
                text = getS(R.string.xinyoushoufa)
                icon = mContext.getDrawable(R.mipmap.enter_icon11)
                tv.setOnClickListener {

                }
            }
            2 -> {
                //每日新服
                text = getS(R.string.meirixinfu)
                icon = mContext.getDrawable(R.mipmap.enter_icon12)
                tv.setOnClickListener {
                    // The jump only happens while the fragment is still attached, meaning its
                    // activity is not null.
                    _mFragment.activity?.let { JPActivity.jump(PageRoutes.ZXKF, it, false) }
                }
            }
            3 -> {
                //新游预约
                text = getS(R.string.xinyouyuyue)
                icon = mContext.getDrawable(R.mipmap.enter_icon13)
                tv.setOnClickListener {
                    _mFragment.activity?.let { JPActivity.jump(PageRoutes.XY_YUYUE, it, false) }
                }
            }
            4 -> {
                //超值套餐
                text = getS(R.string.chaozhitaocan)
                icon = mContext.getDrawable(R.mipmap.enter_icon14)
                tv.setOnClickListener {
                    // The fixed page opens in BrowserActivity, with the fragment's activity as the
                    // host.
                    BrowserActivity.newInstance(_mFragment.activity, "https://m.store.example/#/save_coupon")
                }
            }
            5 -> {
                //新游免费玩
                text = getS(R.string.xinyoumianfeiwan)
                icon = mContext.getDrawable(R.mipmap.enter_icon15)
                tv.setOnClickListener {
                    // A new NewGameListFragment is created on each click and started from the
                    // holder's context rather than from the fragment's activity.
                    FragmentHolderActivity.startFragmentInActivity(mContext, NewGameListFragment())
                }
            }
        }
        tv.text = text
        // The icon is set as the top drawable. When getDrawable returns null, the button keeps its
        // existing drawables.
        if (icon != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                icon,
                null, null
            )
        }
    }

    class VHolder(v: View?) : AbsHolder(v) {
        val bd: BtItemEnterBinding? = if (v != null) BtItemEnterBinding.bind(v) else null
    }

}
