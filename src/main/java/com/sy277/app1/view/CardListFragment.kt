/*
 * Shows a list of cards handed over as JSON in the fragment arguments and offers a one-key claim
 * flow through Compose dialogs. newInstance serializes the list under "list". onLazyInitView
 * parses it and splits it by card_type into two tab lists, then renders the left tab. A
 * BooleanEvent or the initial call goes through notifyTabChanged, which rebuilds the adapter data
 * and records isLeft. The one-key button runs a progress dialog driven by vm and ends in a success
 * or failure dialog. getCardInfo and getTaoCardInfo fetch card details through GameViewModel and
 * show them with a shared CardDialogHelper, or fall back to a VIP prompt.
 */
package com.sy277.app1.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.google.gson.reflect.TypeToken
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.VHolder
import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app.core.data.model.game.GetCardInfoBean
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.PayCardInfoFragment
import com.sy277.app.core.view.game.dialog.CardDialogHelper
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.user.welfare.GameWelfareFragment
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app1.core.view.game.BooleanEvent
import com.sy277.app1.core.view.game.holder.CardListHolder
import com.sy277.app1.core.view.game.holder.CardListTitleHolder
import com.sy277.app1.model.game.GameCardTitleVo
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.jp.compounent.Tm
import com.sy277.app2.jp.pages.game.ComposeDialog
import com.sy277.app2.jp.pages.game.sw.CenterBox
import com.sy277.app2.utils.I18nHelper
import com.sy277.gsonextra.GsonFactory
import com.sy277.jp.c1
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.cMain
import com.sy277.jp.cd3
import com.sy277.jp.cff4f5b
import com.sy277.jp.ext.click
import com.sy277.jp.page.vip88.JP88VipActivity
import com.sy277.jp.rCS
import com.sy277.jp.rCS10
import com.sy277.jp.rCS22
import com.sy277.jp.white
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//显示cardlist内容fragment
class CardListFragment : BaseListFragment<GameViewModel>() {
    /**
     * Cards whose card_type is anything other than 2; filled once in onLazyInitView and shown when
     * isLeft is true.
     */
    private val nCardList = mutableListOf<CardlistBean>()
    /**
     * Cards whose card_type equals 2; shown when isLeft is false.
     */
    private val pCardList = mutableListOf<CardlistBean>()

    /**
     * Scoped to this fragment by viewModels(). Its current counter feeds the progress dialog,
     * start runs the claim, and error supplies the failure text.
     */
    val vm: OneKeyCardVM by viewModels()

    override fun getStateEventKey(): Any? = null

    /**
     * Items are matched to holders by their class, so the list can mix one title row, cards, a
     * no-more footer and an empty placeholder. The adapter also stores this fragment under
     * R.id.tag_fragment so code holding the adapter can read it back from that tag.
     */
    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(
                GameCardTitleVo::class.java,
                CardListTitleHolder(_mActivity) as VHolder
            )
            .bind(
                CardlistBean::class.java,
                CardListHolder(_mActivity) as VHolder
            )
            .bind(
                NoMoreDataVo::class.java,
                GameNoMoreItemHolder(_mActivity) as VHolder
            )
            .bind(
                EmptyDataVo::class.java,
                EmptyItemHolder(_mActivity) as VHolder
            )
            .build()
            .setTag(R.id.tag_fragment, this)
    }


    override fun isAddStatusBarLayout(): Boolean {
        return true
    }

    /**
     * All setup sits inside the let. A missing or empty "list" argument therefore skips the title,
     * tab data and one-key button entirely.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        arguments?.getString("list")?.let {
            if (it.isEmpty())
                return@let
            flb.llRootview.setBackgroundColor(Color.WHITE)
            initActionBackBarAndTitle(I18nHelper.getStr(R.string.code_68a82203))
            setListViewBackgroundColor(Color.parseColor("#f2f3f5"))
            // The whole list arrives through the arguments, so paging is switched off.
            setLoadingMoreEnabled(false)
            // A TypeToken carries the generic List<CardlistBean> type to Gson, which a plain class
            // literal cannot do because of type erasure.
            val list = GsonFactory.getSingletonGson()
                .fromJson<List<CardlistBean>>(it, object : TypeToken<List<CardlistBean>>() {}.type)
            // Example: cards with card_type 1, 2 and 3 leave pCardList with one card and nCardList
            // with two.
            for (c in list) {
                if(c.card_type == 2){
                    pCardList.add(c)
                }else{
                    nCardList.add(c)
                }
            }
            // The counts are stored on CardListTitleHolder before notifyTabChanged adds the title
            // row that displays them.
            CardListTitleHolder.setNormal(nCardList.size)
            CardListTitleHolder.setPurchase(pCardList.size)
            // The screen starts on the left tab, the non-2 cards.
            notifyTabChanged(true)
            showSuccess()
            flb.btnOneKeyGet.visibility = View.VISIBLE
            // isLeft is read at click time, so the claim uses whichever tab is showing when the
            // button is pressed. The login check runs before any dialog opens.
            flb.btnOneKeyGet.setOnClickListener {
                val list  = if(isLeft) nCardList else pCardList
                if (checkLogin()) {
                   showOneKeyGetCouponDialog(list)
                }
            }
        }
    }

    /**
     * Neither back nor an outside touch closes this dialog; only its two actions do. "View my
     * gifts" hides it and, once logged in, opens GameWelfareFragment with index 1.
     */
    fun showOneKeySuccessDialog() {
        val view1 = ComposeView(_mActivity)
        // The dialog window is sized from 286 by 160 pt through pt2Px, while the content column
        // below is laid out at 286 by 160 dp.
        val dialog = ComposeDialog(_mActivity, width = AdaptScreenUtils.pt2Px(286f), height = AdaptScreenUtils.pt2Px(160f), Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        view1.setContent {
            Column(
                Modifier
                    .width(286.dp)
                    .height(160.dp)
                    .background(white, rCS10),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Space(16)
                TB(
                    text = I18nHelper.getStr(R.string.hc_claim_success),
                    fontSize = 16f,
                    color = c1
                )
                Space(6)
                Tm(
                    text = I18nHelper.getStr(R.string.hc_gift_claim_tip),
                    fontSize = 12f,
                    color = c6,
                    padding = Modifier.padding(horizontal = 20.dp),
                )
                Space(16)
                Box(
                    Modifier
                        .fillMaxWidth(0.8f)
                        .height(38.dp)
                        .background(cMain, rCS22)
                        .click {
                            dialog.hide()
                        }, contentAlignment = Alignment.Center
                ) {

                    T(
                        text = I18nHelper.getStr(R.string.wozhidaole),
                        fontSize = 12f,
                        color = white
                    )
                }
                Space(16)
                T(
                    text = I18nHelper.getStr(R.string.hc_view_my_gifts),
                    fontSize = 12f,
                    color = c9,
                    Modifier.click {
                        dialog.hide()
                        if (checkLogin()) {
                            start(GameWelfareFragment.newInstance(1))
                        }
                    }
                )
                Space(16)

            }
        }
        dialog.show(view1)
    }

    /**
     * vm.current is reset to 0 before the content is composed, so the counter and bar start empty
     * even after an earlier run. The dialog is not cancelable, so it stays open until vm.start
     * reports back.
     */
    fun showOneKeyGetCouponDialog(list1: List<CardlistBean>) {
        vm.current.intValue = 0
        val view1 = ComposeView(_mActivity)
        val dialog = ComposeDialog(_mActivity, width = AdaptScreenUtils.pt2Px(286f), height = AdaptScreenUtils.pt2Px(180f), Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        view1.setContent {
            // remember keeps the same state object from vm. Reading it through the delegate makes
            // this content recompose whenever the view model changes intValue.
            val current by remember { vm.current }

            Column(
                Modifier
                    .width(286.dp)
                    .height(180.dp)
                    .background(white, rCS10),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Space(16)
                T(
                    text = I18nHelper.getStr(R.string.hc_gift_claiming),
                    fontSize = 13f,
                    color = c1
                )
                Space(6)
                Image(
                    painter = painterResource(id = R.mipmap.gd_coupon1),
                    contentDescription = null,
                    modifier = Modifier.size(70.dp),
                )
                Space(6)
                // Renders the prefix, then "current/total" in the main colour. Example: after 3 of
                // 8 cards the middle part reads "3/8".
                Text(text = buildAnnotatedString {
                    withStyle(SpanStyle(color = c3, fontSize = 12.sp)) {
                        append(I18nHelper.getStr(R.string.hc_claimed_prefix))
                    }
                    withStyle(SpanStyle(color = cMain, fontSize = 12.sp)) {
                        append(current.toString())
                        append("/")
                        append(list1.size.toString())
                    }
                    withStyle(SpanStyle(color = c3, fontSize = 12.sp)) {
                        append(" ")
                    }
                })
                Space(6)
                Box(Modifier
                    .fillMaxWidth(0.8f)
                    .height(5.dp)
                    .background(ComposeColor(0xFF9BB9E0), rCS10)
                    .clip(rCS), contentAlignment = Alignment.TopStart) {
                    // The inner bar's width fraction is current divided by the list size, so 3 of
                    // 8 fills 0.375 of the track. An empty list is mapped to 0 so the float
                    // division never yields NaN.
                    Box(Modifier
                        .fillMaxWidth(if (list1.isEmpty()) 0f else current.toFloat() /list1.size)
                        .height(5.dp)
                        .background(cMain, rCS10))

                }
            }
            DisposableEffect(Unit) {
                onDispose {

                }
            }
            // Keyed on Unit, this starts once when the content first enters composition. vm.start
            // receives the current tab flag and the list. Its callback hides the progress dialog,
            // then opens the success dialog on true or the failure dialog with vm.error on false.
            LaunchedEffect(Unit) {
                vm.start(isLeft, list1) { it ->
                    dialog.hide()
                    if(it){
                        showOneKeySuccessDialog()
                    }else{
                        showOneKeyFailureDialog(vm.error)
                    }
                }
            }
        }
        dialog.show(view1)
    }

    /**
     * Unlike the other dialogs, this one can be closed by back or an outside touch.
     */
    private fun showOneKeyFailureDialog(str: String?) {
        val view1 = ComposeView(_mActivity)
        val dialog = ComposeDialog(_mActivity, width = AdaptScreenUtils.pt2Px(286f), height = AdaptScreenUtils.pt2Px(160f), Gravity.CENTER)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        view1.setContent {

            Column(
                Modifier.width(286.dp).height(160.dp).background(white, rCS10),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Space(16)
                TB(
                    text = I18nHelper.getStr(R.string.hc_claim_interrupted),
                    fontSize = 16f,
                    color = cff4f5b,
                )
                Space(6)
                // weight(1f) lets the message box take whatever height the fixed 160 dp column
                // leaves after the title, button and spacers. The text is capped at 6 lines.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(12.dp), contentAlignment = Alignment.CenterStart
                ) {
                    Tm(
                        text = str,
                        fontSize = 13f, color = c6, lines = 6
                    )
                }
                Box(
                    Modifier
                        .fillMaxWidth(0.8f)
                        .height(38.dp)
                        .background(cff4f5b, rCS22).click {
                            dialog.hide()
                       }, contentAlignment = Alignment.Center
                ) {
                    T(
                        text = I18nHelper.getStr(R.string.guanbi),
                        fontSize = 12f,
                        color = white,
                    )
                }
                Space(16)
            }
        }
        dialog.show(view1)
    }

    /**
     * Builds the "my gifts" pill for the title bar, with every size scaled by density. Example at
     * density 3: height 72 px, horizontal padding 24 px, stroke 1 px (1.5 truncated), corner
     * radius 33 px, right margin 48 px. A tap opens GameWelfareFragment with index 1 after the
     * login check.
     */
    override fun getTitleRightView(): View? {
        val pxHeight = (24f * density).toInt()
        return AppCompatTextView(_mActivity).apply {
            text = getS(R.string.wodelibao)
            setPadding((8f * density).toInt(), 1, (8f * density).toInt(), 1)
            textSize = 13f
            setTextColor(ContextCompat.getColor(_mActivity, R.color.main))
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                setStroke((0.5 * density).toInt(), ContextCompat.getColor(_mActivity, R.color.main))
                cornerRadius = 11f * density
            }
            gravity = Gravity.CENTER
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                pxHeight
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                setMargins(0, 0, (16 * density).toInt(), 0)
            }
            setOnClickListener {
                if (checkLogin()) {
                    start(GameWelfareFragment.newInstance(1))
                }
            }
        }
    }

     /**
      * true while the non-2 tab is shown. Written only by notifyTabChanged; read by the one-key
      * button and passed to vm.start.
      */
     private var isLeft : Boolean = true

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly. be.b selects the left
     * tab when true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBooleanEvent(be: BooleanEvent) {
        notifyTabChanged(be.b)
    }

    /**
     * Always rebuilds from scratch. The title row goes first, then either the chosen tab's cards
     * or a single empty placeholder padded 24 dp from the top, and notifyData refreshes the view.
     * The card lists must already be filled, as onLazyInitView ensures before its first call.
     */
    private fun notifyTabChanged(b: Boolean) {
        isLeft = b
        clearData()
        addData(GameCardTitleVo())
        if (b) {
            if (nCardList.isNotEmpty()) {
                addAllData(nCardList)
            } else {
                addData(
                    EmptyDataVo(R.mipmap.img_empty_data_2).setLayout(2).setPaddingTop((24 * density).toInt())
                )
            }
        } else {
            if (pCardList.isNotEmpty()) {
                addAllData(pCardList)
            } else {
                addData(
                    EmptyDataVo(R.mipmap.img_empty_data_2).setLayout(2).setPaddingTop((24 * density).toInt())
                )
            }
        }
        notifyData()
    }

    /**
     * Created on the first successful detail fetch and reused by both getCardInfo and
     * getTaoCardInfo.
     */
    private var cardDialogHelper: CardDialogHelper? = null
    /**
     * Returns at once when the user is not logged in. The view model call receives gameid before
     * cardid. A successful response with null data shows nothing.
     */
    fun getCardInfo(cardid: Int, gameid: Int, needRealAuth: Boolean = false, isVipCard: Boolean = false) {
        if (!checkLogin()) return
        mViewModel?.getCardInfo(gameid, cardid, object : OnBaseCallback<GetCardInfoBean>() {
            override fun onSuccess(data: GetCardInfoBean?) {
                data?.let {
                    if (cardDialogHelper == null) {
                        cardDialogHelper = CardDialogHelper(this@CardListFragment)
                    }
                    cardDialogHelper?.showGiftDialog(it.card, false, "")
                }

            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                // contains is case-sensitive, so only a lowercase "vip" in the message triggers
                // the prompt, and only when isVipCard is set.
                if (isVipCard && message?.contains("vip") == true) { // a "vip" failure message means the card needs VIP
                    showVipDialog()
                    return
                }
                // Any other failure, or a VIP failure on a non-VIP card, shows a toast with the
                // server message, or a generic error text when the message is null.
                ToastT.error(message ?: I18nHelper.getStr(R.string.hc_unknown_error))
            }
        })
    }

    /**
     * The window wraps its content, and back or an outside touch does not close it. The left
     * button only dismisses. The right button dismisses and then opens JP88VipActivity.
     */
    private fun showVipDialog() {
        val dialog = ComposeDialog(_mActivity, width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val view = ComposeView(_mActivity)
        view.setContent {
            Column(
                Modifier
                    .fillMaxWidth(0.8f)
                    .wrapContentHeight()
                    .background(white, rCS10)
                    .padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TB(
                    text = I18nHelper.getStr(R.string.wenxintishi),
                    fontSize = 17f,
                    color = c1)
                Space(18)
                Tm(
                    text = I18nHelper.getStr(R.string.card_vip_tips),
                    fontSize = 13f,
                    color = c3,
                    lines = 3,
                    )
                Space(22)
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    CenterBox(modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight().click { dialog.dismiss() }, color = cd3, radius = 22) {
                        Text(text = I18nHelper.getStr(R.string.cuowu), color = white)
                    }
                    Space(16)
                    CenterBox(modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight().click {
                            dialog.dismiss()
                            JP88VipActivity.jump(_mActivity)
                        }, color = cMain, radius = 22) {
                        Text(text = I18nHelper.getStr(R.string.lijikaitong), color = white)
                    }
                }
            }
        }
        dialog.show(view)
    }

    /**
     * Follows the same login check, helper reuse and VIP fallback as getCardInfo, but fetches
     * through getTaoCardInfo and shows the result with showSearchCardDialog.
     */
    fun getTaoCardInfo(cardid: Int, gameid: Int, needRealAuth: Boolean = false, isVipCard: Boolean = false) {
        if (!checkLogin()) return
        mViewModel?.getTaoCardInfo(gameid, cardid, object : OnBaseCallback<GetCardInfoBean>() {
            override fun onSuccess(data: GetCardInfoBean?) {
                data?.let {
                    if (cardDialogHelper == null) {
                        cardDialogHelper = CardDialogHelper(this@CardListFragment)
                    }
                    cardDialogHelper?.showSearchCardDialog(it.card, false, "")
                }

            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                if (isVipCard && message?.contains("vip") == true) { // a "vip" failure message means the card needs VIP
                    showVipDialog()
                    return
                }
                ToastT.error(message ?: I18nHelper.getStr(R.string.hc_unknown_error))
            }
        })
    }

     /**
      * Opens PayCardInfoFragment for the given card on top of this fragment.
      */
     fun payCardInfo(cardlistBean: CardlistBean) {
        start(PayCardInfoFragment.newInstance(cardlistBean))
    }

    companion object {
        /**
         * Serializes the list into the "list" argument that onLazyInitView parses. An empty list
         * becomes "[]", which is not an empty string, so setup still runs and both tabs show the
         * empty placeholder.
         */
        fun newInstance(
            list: List<CardlistBean>
        ): CardListFragment {
            val args = Bundle()
            args.putString("list", GsonFactory.getSingletonGson().toJson(list))
            val fragment =
                CardListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
