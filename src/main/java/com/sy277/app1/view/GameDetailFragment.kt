/*
 * Shows the detail screen for one game. It reads the game id and flags from the arguments and a
 * one-shot booking marker from MMKV. It then builds a three-page pager (a Compose detail page, a
 * comment list owned by GDCommentController and a Compose emoji page) and shows either a booking
 * button or the download controls. Game data arrives from GameVM through handleInfo, which stores
 * mGameVo and updates the tool tab, cloud-game fields, favorite state and comments, then resumes
 * download tasks. handleInfo runs again when the logged-in uid changes or when the user returns
 * from the coupon list. Booking toggles through GameViewModel.gameAppointment and redraws the
 * button with setBookButton.
 */
package com.sy277.app1.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import com.blankj.utilcode.util.ScreenUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.sy277.app.R
import com.sy277.app.adapter.SimplePagerAdapter
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.data.model.game.GameAppointmentOpData
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.kt.AppFragmentContainerActivity
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.core.view.game.GameCouponListFragment
import com.sy277.app.core.view.transaction.TransactionMainFragment
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.databinding.FragmentGameDetailBinding
import com.sy277.app.db.DBUtils
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.TimeManager
import com.sy277.app1.core.view.dlg.BookDialogHelper
import com.sy277.app1.ui.activity.PreviewActivity
import com.sy277.app1.view.dialog.DetailFuliDialog
import com.sy277.app1.view.dialog.DetailMoreDialog
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.model.GameVM
import com.sy277.app2.utils.GmControlHelper
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.NoTitleBrowserActivity
import com.sy277.base.FragmentBarControl
import com.sy277.jp.page.gd.GDCommentController
import com.sy277.jp.page.gd.GDDownloadController
import com.sy277.jp.page.gd.detail.GDDetailPage
import com.sy277.jp.page.gd.detail.showGDGetDialog
import com.sy277.v26.vm.CalendarEventUtil
import com.sy277.v34.model.ApkInfoVo
import com.tencent.mmkv.MMKV

import ui.fragment.SupportActivity

class GameDetailFragment : BaseFragment<GameViewModel>() {

    override fun barControl(): FragmentBarControl?= FragmentBarControl(true, true, false, true, false)

    override fun getStateEventKey():Any? {
        return null
    }

    override fun getLayoutResId():Int {
        return R.layout.fragment_game_detail
    }

    override fun getContentResId():Int {
        return R.id.content_layout
    }

    /**
     * Bound in onLazyInitView before bindViews runs; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vb:FragmentGameDetailBinding
    /**
     * Index 0 is the detail page, 1 the comments and 2 the game tool, matching the order in which
     * bindPagers adds pages.
     */
    private var tabIndex =0

    private val vm2: GameVM by viewModels()

    internal val act: SupportActivity
        get() = _mActivity

    internal val vm: GameViewModel?
        get() = mViewModel

    internal var gameid = 0
    internal var game_type = 0

    /**
     * Only true when the MMKV marker matched this game id and the stored status was not 10. It
     * swaps the download bar for the booking button and blocks the comment tab.
     */
    internal var isBookGame =false
    /**
     * A value of 1 is treated as reserved by setBookButton and doBookOrNot; every other value is
     * treated as not reserved.
     */
    internal var bookStatus = 0

    internal var mGameVo: GameInfoVo? = null

    private var isFromSDK = false
    /**
     * Consumed once: handleInfo clears it before it tries the automatic download.
     */
    private var needDownload = false

    override fun onLazyInitView(savedInstanceState:Bundle?) {
        super.onLazyInitView(savedInstanceState)
        imageTop?.apply {
            setImageResource(R.mipmap.gd_bg_top)
            visibility = View.VISIBLE
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_XY
        }
        vb= FragmentGameDetailBinding.bind(rootView)

        // With no arguments, the ids stay 0, the flags stay false and the package name stays null.
        arguments?.run {
            gameid = getInt("gameid")
            game_type = getInt("game_type")
            isFromSDK = getBoolean("isFromSDK",false)
            needDownload = getBoolean("needDownload",false)
            SDKPackageName = getString("SDKPackageName")
        }

        // The marker is read and then removed, so only the first detail screen opened after it was
        // written enters booking mode. For example, a stored "42" with status 0 opening game 42
        // gives isBookGame true; the same id with status 10 gives false.
        val mmkv= MMKV.defaultMMKV()
        val bookGameId=mmkv.decodeString("GAME_DETAIL_BOOK","0")
        bookStatus=mmkv.decodeInt("GAME_DETAIL_BOOK_STATUS",0)
        isBookGame=bookGameId == gameid.toString()
        if(bookStatus==10) isBookGame=false
        mmkv.removeValueForKey("GAME_DETAIL_BOOK")
        mmkv.removeValueForKey("GAME_DETAIL_BOOK_STATUS")

        // Runs before vm2.init so that the views and controllers exist by the time the info
        // callback reaches handleInfo.
        bindViews()
        observeUidChange()


        Log.e("AAA", "init ...")

        vm2.init(gameid, game_type) {
            handleInfo(it)
        }

    }

    /**
     * Stays null until the first emission, so the initial user value only records the uid and does
     * not trigger a refetch.
     */
    private var lastUid: Int? = null
    private fun observeUidChange() {
        UserInfoModel.getInstance().userInfoLiveData.observe(
            viewLifecycleOwner
        ) { data: UserInfoData? ->
            val uid: Int = data?.uid ?: 0
            val last = lastUid
            lastUid = uid
            // For example, null to 5 does nothing, while 5 to 0 (logout) reloads the game info and
            // the cards.
            if (last != null && last != uid) {
                Log.e("AAA", "uid change ...")
                vm2.getGameInfo {
                    handleInfo(it)
                }
                vm2.getCards()
            }
        }
    }

    /**
     * Central sink for every game-info load: the initial init, a uid change and the refresh after
     * returning from coupons.
     */
    fun handleInfo(infoVo: GameInfoVo) {
        showSuccess()
        val gmtbox_open = infoVo.gmtbox_open

        // The tool tab needs both the server flag equal to 1 and the deal feature enabled;
        // setTab's click guard reads the same field.
        gmtBoxOpen = gmtbox_open == 1 && GmControlHelper().enabledDealFeature()
        vb.tabGameTool.isVisible = gmtBoxOpen
        val apkInfoVo: ApkInfoVo = infoVo.toApkInfo()
        // The APK record is stored in the local box only when it has a positive id.
        if (apkInfoVo.id > 0L) {
            println("enter cloud 0: put data.")
            DBUtils.getApkInfoBox().put(apkInfoVo)
        }else{
            println("enter cloud -1: put data. $apkInfoVo")
        }
        mGameVo = infoVo
        val game_cloud_code_4 = infoVo.game_cloud_code_4 ?: ""
        // The cloud code must be non-empty and digits only: "123" marks the game as a cloud game,
        // "12a" does not. These fields are set here but never reset to false.
        if (!TextUtils.isEmpty(game_cloud_code_4) && TextUtils.isDigitsOnly(game_cloud_code_4)) {
            downloadController.isCloudGame = true
            downloadController.cloudGameId = game_cloud_code_4
        }
        if(isBookGame){
            // In booking mode the server's reserve_status replaces the value read from MMKV; a
            // null value becomes 0.
            bookStatus=mGameVo?.reserve_status?:0
            setBookButton()
        }
        downloadController.setGameViewFavorite(mGameVo?.is_favorite == 1)
        downloadController.setCloudGame()
        // Comments load only while the list is empty (before setPage2 adds its header rows), so
        // later handleInfo calls after a uid change or coupon return keep the loaded list.
        val firstLoad = commentController.mAdapter2.data.isNullOrEmpty()
        commentController.setPage2()
        if (firstLoad) {
            commentController.getCommentData()
        }

        downloadController.resumeDownloadTask()

        // The flag is cleared first, so only the first handleInfo can auto-start the download, and
        // only when the button currently shows the download-now text.
        if(needDownload){
            needDownload = false
            if(getS(R.string.lijixiazai) == vb.cdgb.text){
                downloadController.clickDownload()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
        // Download tasks resume on every return to the foreground, as well as after each info
        // load.
        downloadController.resumeDownloadTask()
    }

    /**
     * Created on first use, which is bindViews, after vb is bound; the controller receives this
     * fragment.
     */
    private val downloadController by lazy {
        GDDownloadController(this)
    }

    private val commentController by lazy {
        GDCommentController(this)
    }


    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        // currentDownloadTag lives in the companion object, so resetting it here affects every
        // instance.
        currentDownloadTag=0
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }

    private var gmtBoxOpen = false
    /**
     * Disables the selected tab so that tapping it again does nothing, colours it white and the
     * others grey, and shows the pager page with the same index.
     */
    fun setTab(idx: Int) {
        tabIndex = idx
        vb.tabDetail.isEnabled = idx != 0
        vb.tabCommunity.isEnabled = idx != 1

        vb.tabGameTool.isEnabled = idx != 2

        vb.tvTabDetail.setTextColor(if (idx == 0) Color.parseColor("#FFFFFF") else Color.parseColor("#C4C4C4"))
        vb.tvTabCommunity.setTextColor(if (idx == 1) Color.parseColor("#FFFFFF") else Color.parseColor("#C4C4C4"))
        vb.tvTabGameTool.setTextColor(if (idx == 2) Color.parseColor("#FFFFFF") else Color.parseColor("#C4C4C4"))

        vb.child.setCurrentItem(idx, true)
    }


    fun bindViews() {
        vb.ivBack.setOnClickListener { pop() }

        vb.ivSetting.setOnClickListener {
            DetailMoreDialog().show(this@GameDetailFragment._mActivity, mGameVo?.gamename_a?:"",mGameVo?.gameinfo_page?:"")
        }

        // Booking mode is fixed at bind time. The button first uses the MMKV status until
        // handleInfo replaces it with the server value.
        if(isBookGame){
            setBookButton()
            vb.tvBook.setOnClickListener {
                if (checkLogin()){
                    doBookOrNot()
                }
            }
            vb.tvBook.isVisible = true
            vb.llDownload.isVisible = false
        }else{
            vb.tvBook.isVisible = false
            vb.llDownload.isVisible = true

        }
        downloadController.bindGameDownloadViews()
        bindPagers()

        vb.tabDetail.setOnClickListener { setTab(0) }
        // Taps are ignored until handleInfo has set gmtBoxOpen.
        vb.tabGameTool.setOnClickListener {
            if (gmtBoxOpen) {
                setTab(2)
            }

        }
        vb.tabCommunity.setOnClickListener {
            // In booking mode the comment tab only shows a toast and never switches pages.
            if(isBookGame){
                ToastT.show(I18nHelper.getStr(R.string.code_68a82215))
                return@setOnClickListener
            }
            setTab(1) }

        // The screen always opens on the detail page.
        setTab(0)
    }

    private lateinit var composeView: ComposeView
    private lateinit var composeView2: ComposeView
    private lateinit var vpAdapter:SimplePagerAdapter

    /**
     * The page order must match setTab's indices. Swiping is turned off, so pages change only
     * through the tabs. The titles are empty strings.
     */
    fun bindPagers() {
        vb.child.setScroll(false)
        val pages = ArrayList<View>()
        initList1()
        pages.add(composeView)


        commentController.initList2()
        pages.add(commentController.mRecyclerView2)

        initList3()
        pages.add(composeView2)

        vpAdapter= SimplePagerAdapter(pages, arrayOf("", "", ""))
        vb.child.adapter = vpAdapter
    }

    /**
     * Emoji screen for the user held by ScLocalUserManager (uid is null when there is none); its
     * back callback does nothing.
     */
    fun initList3() {
        composeView2 = ComposeView(_mActivity).apply {
            setContent {
                com.sy277.v45.lib.ui.ScKtxTheme {
                    com.sy277.app1.ui.composable.community.my.EmojiListScreen(
                        uid = com.sy277.v45.lib.manage.ScLocalUserManager.user?.uid,
                        onBack = { }
                    )
                }
            }
        }
    }

    /**
     * The callbacks route detail-page actions. An image tap copies vm2.wutu into a new list and
     * opens the preview at the tapped index. A liked game replaces this fragment with a new
     * instance. A trade tap passes vm2.tradeData through a static field before launching the trade
     * screen.
     */
    fun initList1() {
        composeView = ComposeView(_mActivity).apply {
            setContent {
                GDDetailPage(
                    vm = vm2,
                    gameid = gameid,
                    activity = _mActivity,
                    onImageClick = { index ->
                        val list = ArrayList<String>()
                        for (s in vm2.wutu) list.add(s)
                        PreviewActivity.launch(_mActivity, list, index)
                    },
                    onWelfareAction = { code ->
                        handleWelfareAction(code)
                    },
                    onAdClick = { cardBean ->
                        cardBean.jump(this@GameDetailFragment)
                    },
                    onLikeGameClick = { info ->
                        this@GameDetailFragment.replaceFragment(newInstance(info.gameid, info.game_type),false)
                    },
                    onTransactionClick = {
                        TransactionMainFragment.tmpTradeData = vm2.tradeData.value
                        AppFragmentContainerActivity.launchWithFragment(
                            this@GameDetailFragment._mActivity,
                            TransactionMainFragment.newInstance(
                                mGameVo?.gamename_a?:"",
                                gameid.toString()
                            )
                        )
                    },
                    onChatAction = {
                        if (UserInfoModel.getInstance().isLogined) {
                            // Prefers the loaded game's id over the argument id. The name is
                            // URL-encoded so that spaces or '&' do not break the query string.
                            val gameId = mGameVo?.gameid ?: gameid
                            val gameName = Uri.encode(mGameVo?.gamename_a ?: "")
                            val url = "https://chatroom.example/#/chat_room/${gameId}?name=${gameName}&mute=0"
                            NoTitleBrowserActivity.newInstance(_mActivity, url)
                        } else {
                            AuthActivity.jump(_mActivity)
                        }
                    }
                )
            }
        }
    }


    /**
     * Codes come from the detail page. Code 1 fetches a result and shows the dialog only when the
     * count is positive or the list is non-empty. Codes 2 and 3 toast when the list is empty and
     * otherwise set a refresh flag before opening the list. Codes 4 and 5 differ only in the
     * dialog flag. Code 6 needs login. Code 7 opens the rebate page. Any other code is ignored.
     */
    private fun handleWelfareAction(code: Int) {
        when (code) {
            1 -> vm2.getX { s, b ->
                if (s > 0 || b.isNotEmpty()) {
                    showGetDialog(s, b)
                }
            }
            2 -> {
                if(mGameVo?.coupon_list.isNullOrEmpty()){
                    ToastT.show(I18nHelper.getStr(R.string.hc_no_voucher_for_game))
                    return
                }
                if(UserInfoModel.getInstance().isLogined){
                    freshCouponFlag = true
                    FragmentHolderActivity.startFragmentInActivity(
                        _mActivity,
                        GameCouponListFragment.newInstance(
                            gameid,
                            vm2.welfare.value?.is0d1z()?:false
                        )
                    )
                }else{
                    AuthActivity.jump(_mActivity)
                }
            }
            3 -> {
                if(mGameVo?.cardlist.isNullOrEmpty()){
                    ToastT.show(I18nHelper.getStr(R.string.hc_no_gift_for_game))
                    return
                }
                if(UserInfoModel.getInstance().isLogined){
                    freshCardFlag = true
                    FragmentHolderActivity.startFragmentInActivity(
                        _mActivity,
                        CardListFragment.newInstance(mGameVo?.cardlist ?: mutableListOf())
                    )
                }else{
                    AuthActivity.jump(_mActivity)
                }
            }
            // Requires vm2.welfare to already hold a value; the !! assertion throws otherwise.
            4 -> DetailFuliDialog().show(_mActivity, vm2.welfare.value!!, true)
            5 -> DetailFuliDialog().show(_mActivity, vm2.welfare.value!!, false)
            6 -> if(checkLogin()){
                FragmentHolderActivity.startFragmentInActivity(_mActivity,CommunityIntegralMallFragment.newInstance(vm2.cmtype))
            }
            7 -> {
                JPActivity.jump(PageRoutes.GAME_FANLI,_mActivity)
            }
        }
    }

    /**
     * online_time is compared in seconds against the current milliseconds divided by 1000. For
     * example, an online time of 1000 against a current time of 2000 counts as released and may
     * auto-start the download. A missing or unparsable time becomes 0 and is also treated as
     * released. The dialog is shown in every case.
     */
    private fun showGetDialog(num:Int,cards:List<String>){
        val currentTime = TimeManager.getCurrentTime() / 1000L
        val onlineTime=mGameVo?.online_time?.toLongOrNull()?:0L
        if (onlineTime < currentTime) {
            if (getS(R.string.lijixiazai) == vb.cdgb.text) {
                downloadController.clickDownload()
            }
        }

        showGDGetDialog(
            _mActivity, num, cards
        )

    }

    /**
     * Set just before the coupon or card list opens, and consumed in onSupportVisible when this
     * screen is visible again.
     */
    var freshCouponFlag = false
    var freshCardFlag = false
    internal fun hostShowSuccess() {
        showSuccess()
    }

    /**
     * Refreshes run only after the first info load. Each flag is cleared before its request, so
     * one return triggers exactly one refresh.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (mGameVo != null) {
            if (freshCouponFlag) {
                freshCouponFlag = false
                vm2.getGameInfo {
                    Log.e("AAA", "fresh info ...")
                    handleInfo(it)
                }
            }
            if (freshCardFlag) {
                Log.e("AAA", "fresh cards ...")
                freshCardFlag = false
                vm2.getCards()
            }
        }
    }

    fun doBookOrNot() {
        // A reserved game asks for confirmation before cancelling; otherwise the request goes out
        // at once.
        if(bookStatus==1){
            //取消预约
            val dialog= BookDialogHelper()
            dialog.showUnBookCheckDialog(_mActivity){
                doBookOrCancel()
            }
        }else{
            doBookOrCancel()
        }

    }

    /**
     * The server decides the operation. "reserve" sets status 1 and shows the success dialog; any
     * other op sets status 0 and deletes the calendar event. A null data object leaves everything
     * unchanged.
     */
    fun doBookOrCancel() {
        if(!checkLogin())return
        mViewModel?.gameAppointment(gameid.toString(),object: OnBaseCallback<GameAppointmentOpData>() {
            override fun onSuccess(data: GameAppointmentOpData?) {
                if (data == null) return
                val op = data.op
                val coupon = data.coupon_info
                val couponName = coupon?.coupon_name
                val isReserve = (op=="reserve")
                if(isReserve){
                    bookStatus=1
                    val dlg=BookDialogHelper()
                    dlg.showBookSuccessDialog(_mActivity,mGameVo?.gameicon?:"",mGameVo?.gamename_a?:"",mGameVo?.gameid?:0,mGameVo?.online_time?.toLongOrNull()?:0L)
                }else{
                    bookStatus=0
                    val helper = CalendarEventUtil(_mActivity)
                    helper.deleteGameReverse(mGameVo?.gameid ?: 0, mGameVo?.gamename_a ?: "") {
                    }
                }
                setBookButton()
            }
            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                // Failure messages are toasted only when they are non-blank.
                if (!msg.isNullOrBlank()) {
                    ToastT.error(msg)
                }
            }
        })
    }


    fun setBookButton(){
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        // The radius is 20 dp converted to pixels, so a density of 3 gives 60 px. A new drawable
        // is built on every call.
        shape.cornerRadius = 20f * ScreenUtils.getScreenDensity()
        val color=if(bookStatus==1){
            vb.tvBook.text=getS(R.string.yiyuyue)
            ContextCompat.getColor(_mActivity, R.color.c9)
        }else{
            vb.tvBook.text=getS(R.string.yuyue)
            ContextCompat.getColor(_mActivity, R.color.main)
        }

        shape.setColor(color)
        vb.tvBook.background=shape

    }


    override fun onShareSuccess() {
        super.onShareSuccess()
        if (mViewModel != null) {
            mViewModel?.addInviteData(1)
        }
    }

    override fun onEvent(eventCenter: EventCenter<*>) {
        super.onEvent(eventCenter)
        // Only event code 20030 is handled here; other codes go only to the superclass.
        if (eventCenter.eventCode == 20030) {
            downloadController.resumeDownloadTask()
        }
    }



    private var SDKPackageName: String? = null

    companion object {
        /**
         * Shared by every instance through the companion object and set back to 0 in onDestroy.
         */
        var currentDownloadTag = 0

        fun newInstance(gameid: Int, gameType: Int, isFromWebH5: Boolean = false): GameDetailFragment {
            return newInstance(gameid, gameType, isFromWebH5, "", false)
        }

        /**
         * A call with two Ints resolves to this overload, because Kotlin prefers the candidate
         * that needs no default arguments over the one above.
         */
        fun newInstance(gameid: Int, gameType: Int): GameDetailFragment {
            return newInstance(gameid, gameType, false, "", false)
        }

        /**
         * Uses game type 0 and passes the download flag through, so the screen may start
         * downloading after the first info load.
         */
        fun newInstance(gameid: Int, isDownload: Boolean = false): GameDetailFragment {
            return newInstance(gameid, 0, false, "", isDownload)
        }

        /**
         * Every overload ends here. The bundle keys must match the ones read in onLazyInitView.
         */
        fun newInstance(
            gameid: Int,
            gameType:Int,
            isFromSDK: Boolean,
            gamePackageName:String?,
            needDownload:Boolean
        ):GameDetailFragment{
            val fragment =
                GameDetailFragment()
            val bundle = Bundle()
            bundle.putInt("gameid", gameid)
            bundle.putInt("game_type", gameType)
            bundle.putBoolean("isFromSDK", isFromSDK)
            bundle.putBoolean("needDownload", needDownload)
            bundle.putString("SDKPackageName", gamePackageName)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Delegates to the comment controller, which owns the comment list and its adapter.
     */
    fun setCommentReply(mDialog: Dialog?, clickView: View, strContent: String, rid: String?, cid: Int, p: CommentInfoData) {
        commentController.setCommentReply(mDialog,clickView,strContent,rid,cid,p)
    }

    fun setCommentLike(cid: Int, p: CommentInfoData) {
        commentController.setCommentLike(cid,p)
    }


}
