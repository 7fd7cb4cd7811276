/*
 * Binds one row of a card list: the card's name, remaining stock, content, a badge and a receive
 * button whose look and action depend on stock and card type. The owning CardListFragment is read
 * from the holder's tags in initView and must be present before a click happens, since both click
 * handlers may call into it. A tap on the info label either opens a local detail dialog built by
 * showGiftDetail or goes to the fragment. A tap on the receive button sends the card's ids and two
 * type flags to the fragment.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app.core.tool.utilcode.SizeUtils
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.ItemDetailCardNewBinding
import com.sy277.app1.view.CardListFragment
import com.sy277.app2.utils.I18nHelper

class CardListHolder(c: Context?) :
    AbsItemHolder<CardlistBean, CardListHolder.VHolder>(c) {
    /**
     * Screen density in pixels per dp, used to turn the 12dp corner of the out-of-stock background
     * into pixels; for example, a density of 3 gives a radius of 36px.
     */
    val density = ScreenUtils.getScreenDensity()
    lateinit var mFragment: CardListFragment

    override fun initView(view: View?) {
        super.initView(view)
        // The tag must hold a CardListFragment. Another type throws ClassCastException here. A
        // click that runs before this assignment throws, because mFragment is lateinit.
        mFragment = tags.get(R.id.tag_fragment) as CardListFragment
    }

    override fun onBindViewHolder(holder: VHolder, item: CardlistBean) {
        holder.bd?.run {
            tvName.text = "·" + item.cardname
            tvLeft.text = getS(R.string.shengyumao) + item.cardkucun
            tvDes.text = I18nHelper.getStr1(R.string.code_68a8217b, item.cardcontent)
            // The badge shows only when card_type_original is 5. The same test is passed to the
            // fragment as the last argument of each receive call below.
            stv88vip.visibility = if (item.card_type_original == 5) View.VISIBLE else View.GONE
            // stock is read at bind time; the click handler below uses this value
            val cardkucun = item.cardkucun
            // Zero stock gives a grey rounded rectangle built in code with the R.string.taohao
            // label. Any other value gives the R.string.lingqu label over the bg_download image.
            if (cardkucun == 0) {
                tvReceive.text = getS(R.string.taohao)
                val bg = GradientDrawable()
                bg.shape = GradientDrawable.RECTANGLE
                val r = 12 * density
                bg.cornerRadius = r
                bg.setColor(ContextCompat.getColor(mContext, R.color.color_cccccc))
                tvReceive.background = bg
            } else {
                tvReceive.text = getS(R.string.lingqu)
                tvReceive.setBackgroundResource(R.mipmap.bg_download)
            }
            // For card_type 2, item.label is formatted into the terms template. Every other type
            // gets one fixed string.
            if (item.card_type == 2) {
                tvTerms.text = I18nHelper.getStr1(R.string.code_68a8217c, item.label)
            } else {
                tvTerms.text = I18nHelper.getStr(R.string.code_68a8217d)
            }

            // The listener is set again on every bind, so it always refers to the item bound most
            // recently. Type 2 cards go to the fragment's payCardInfo; all others open the local
            // dialog.
            tvCardInfo.setOnClickListener {
                if (item.card_type == 2) {
                    mFragment.payCardInfo(item)
                } else {
                    showGiftDetail(item)
                }
            }
            // Nothing happens unless checkLogin returns true. A type 2 card always calls
            // getCardInfo, whatever its stock. Other types call getCardInfo when stock is nonzero
            // and getTaoCardInfo when it is zero, passing the card_type == 4 and
            // card_type_original == 5 tests as the last two arguments.
            tvReceive.setOnClickListener {
                if (mFragment.checkLogin()) {
                    if (item.card_type == 2) {
                        mFragment.getCardInfo(
                            item.cardid,
                            item.gameid,
                            item.card_type == 4,
                            item.card_type_original == 5
                        )
                    } else {
                        if (cardkucun != 0) {
                            mFragment.getCardInfo(
                                item.cardid,
                                item.gameid,
                                item.card_type == 4,
                                item.card_type_original == 5
                            )
                        } else {
                            mFragment.getTaoCardInfo(
                                item.cardid,
                                item.gameid,
                                item.card_type == 4,
                                item.card_type_original == 5
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a centred dialog that is 24dp narrower than the screen and as tall as its content
     * needs. For example, a 1080px screen at density 3 gives a width of 1008px.
     */
    fun showGiftDetail(cardListBean: CardlistBean) {
        val mDialog = CustomDialog(
            mContext,
            LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_card_detail, null),
            com.sy277.app.core.tool.utilcode.ScreenUtils.getScreenWidth(mContext) - SizeUtils.dp2px(mContext, 24f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        // Touching outside does not close the dialog; the tv_close handler dismisses it.
        mDialog.setCanceledOnTouchOutside(false)
        // Each lookup uses !!, so a layout without one of these ids throws NullPointerException
        // before the dialog is shown.
        val tvGiftName = mDialog.findViewById<AppCompatTextView>(R.id.tv_gift_content)!!
        val tvGiftUsage = mDialog.findViewById<AppCompatTextView>(R.id.tv_gift_usage)!!
        val tvGiftTime = mDialog.findViewById<AppCompatTextView>(R.id.tv_gift_time)!!
        val tvClose = mDialog.findViewById<AppCompatTextView>(R.id.tv_close)!!
        tvClose.setOnClickListener {
            if (mDialog.isShowing) mDialog.dismiss()
        }
        tvGiftName.text = cardListBean.cardcontent
        // TextUtils.isEmpty treats null and an empty string alike, so both fall back to the
        // resource text. The validity field below follows the same rule.
        if (!TextUtils.isEmpty(cardListBean.cardusage)) {
            tvGiftUsage.text = cardListBean.cardusage
        } else {
            tvGiftUsage.text = getS(R.string.qingzaiyouxineiduihuanshiyong)
        }
        if (!TextUtils.isEmpty(cardListBean.youxiaoqi)) {
            tvGiftTime.text = cardListBean.youxiaoqi
        } else {
            tvGiftTime.text = getS(R.string.wuxianzhi)
        }
        mDialog.show()
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_detail_card_new
    }

    override fun createViewHolder(view: View?): VHolder {
        return VHolder(view)
    }

    class VHolder(view: View?) : AbsHolder(view) {
        /**
         * bd is null only when the view is null. In that case the ?.run in onBindViewHolder skips
         * all binding.
         */
        val bd: ItemDetailCardNewBinding? = view?.let { ItemDetailCardNewBinding.bind(it) }
    }
}
