/*
 * Runs a screen for writing a game comment, or editing one when a cid argument is present. Typed
 * text drives quick-phrase highlighting, draft saving in ACache per user and game, and a
 * 499-character cap. A four-column thumbnail grid holds pictures plus one type 1 "add" placeholder
 * kept last, trimmed by refreshThumbnails once six pictures are present. Submitting goes
 * sentCommentAction → compressAction (Luban) → commentUpload → CommentViewModel. vb is lateinit
 * and only bound in bindViews, so setCommentInfo and the picture callbacks must run after
 * initView.
 */
package com.sy277.app.core.view.community.comment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.ThumbnailBean
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.inner.SoftKeyBoardListener
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.tool.utilcode.ConstUtils
import com.sy277.app.core.tool.utilcode.FileUtils
import com.sy277.app.core.tool.utilcode.KeyboardUtils
import com.sy277.app.core.vm.community.comment.CommentViewModel
import com.sy277.app.databinding.FragmentWriteCommentBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.cache.ACache
import com.sy277.app.utils.sdcard.SdCardManager
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.ext.logE
import java.io.File
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnMultiCompressListener

class WriteCommentsFragment : BaseFragment<CommentViewModel>() {
    /**
     * Draft key prefix; the init block may add "_" + uid, and each cache call then appends the
     * game id, e.g. uid 42 and game 1001 give "COMMENT_EDIT_KEY_421001".
     */
    private var SP_COMMENT_EDIT_KEY = "COMMENT_EDIT_KEY"
    private lateinit var vb: FragmentWriteCommentBinding
    /**
     * Limit on pictures; the adapter may hold one more item than this while the add placeholder is
     * shown.
     */
    private val maxPicCount = 6
    private var mThumbnailAdapter: ThumbnailAdapter? = null
    private var gamename: String? = null
    private var gameid: String? = null
    private var cid: String? = null

    /**
     * Runs at construction, so drafts belong to whoever is logged in when the fragment is created;
     * with no user the key keeps no uid part.
     */
    init {
        val userInfo = UserInfoModel.getInstance().userInfo
        if (userInfo != null) {
            SP_COMMENT_EDIT_KEY = SP_COMMENT_EDIT_KEY + "_" + userInfo.uid
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_write_comment

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    companion object {
        @JvmStatic
        fun newInstance(gameid: String?, gamename: String?): WriteCommentsFragment {
            return WriteCommentsFragment().apply {
                arguments = Bundle().apply {
                    putString("gameid", gameid)
                    putString("gamename", gamename)
                }
            }
        }

        /**
         * Builds the fragment for an existing comment; the cid is sent with the submit and enables
         * server-side picture deletion.
         */
        fun newInstance(gameid: String?, gamename: String?, cid: String?): WriteCommentsFragment {
            return WriteCommentsFragment().apply {
                arguments = Bundle().apply {
                    putString("gameid", gameid)
                    putString("gamename", gamename)
                    putString("cid", cid)
                }
            }
        }
    }

    override fun initView(state: Bundle?) {
        // Arguments are read first so bindViews can look up the draft by gameid.
        gameid = arguments?.getString("gameid")
        gamename = arguments?.getString("gamename")
        cid = arguments?.getString("cid")
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(gamename)
        bindViews()
    }

    override fun getStateEventKey(): Any? {
        return null
    }

    fun bindViews() {
        vb = FragmentWriteCommentBinding.bind(getRootView())

        vb.apply {
            ivBack.setOnClickListener {
                pop()
            }
            tvTitle.setText(getS(R.string.fabudianping))
            //comment rules
            tvRule.setOnClickListener {
                showCommentRuleDialog()
            }
            //quick phrases
            tvFast1.setOnClickListener {
                etComment.setText(tvFast1.text)
            }
            tvFast2.setOnClickListener {
                etComment.setText(tvFast2.text)
            }
            tvFast3.setOnClickListener {
                etComment.setText(tvFast3.text)
            }
            //send
            tvCommit.setOnClickListener {
                // Submission stops here when the phone-binding check returns false.
                if (!checkUserBindPhoneTips1()) {
                    return@setOnClickListener
                }
                sentCommentAction()
            }

            etComment.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Each edit re-highlights quick phrases, updates the button state and overwrites
                // the draft. When trimmed content exceeds 499 chars, e.g. 510, it is cut to 499
                // and setText re-enters this method with the shorter text, which saves the draft
                // again. Trimming drops chars at or below space, so leading whitespace is also
                // lost on truncation.
                override fun afterTextChanged(s: Editable?) {
                    val content = vb.etComment.text.toString().trim { it <= ' ' }
                    setTextBg(content)

                    setPostCommentBtn(content.isEmpty())

                    //save comment draft
                    saveEditComment(gameid, content)

                    //check comment content len
                    if (content.length > 499) {
                        val newStr = content.substring(0, 499)
                        vb.etComment.setText(newStr)
                        vb.etComment.setSelection(vb.etComment.text.toString().length)
                        ToastT.warning(getS(R.string.qinzishuchaoguola))
                    }
                }
            })
            initList()

            // Restoring the draft through setText fires the watcher, so highlighting and draft
            // saving run for the restored text too.
            var saveComment = getSavedEditComment(gameid) ?: ""
            if (!TextUtils.isEmpty(saveComment)) {
                vb.etComment.setText(saveComment)
                vb.etComment.setSelection(saveComment.length)
            }

            // Button state is set here as well because the watcher never fires when there is no
            // draft.
            val content = vb.etComment.text.toString().trim { it <= ' ' }
            setPostCommentBtn(content.isEmpty())
            setEditText()

            llEditComment.setOnClickListener {
                KeyboardUtils.showSoftInput(_mActivity as Context, vb.etComment)
            }
            // Queued rather than run at once, so the keyboard request happens after the current
            // setup.
            post {
                KeyboardUtils.showSoftInput(_mActivity as Context, vb.etComment)
            }
        }
    }

    /**
     * Highlights the quick phrase whose localized string equals the whole content and greys the
     * others; any other content, including empty, resets all three.
     */
    fun setTextBg(s: String) {
        val text1 = I18nHelper.getStr(R.string.code_68a8213b)
        val text2 = I18nHelper.getStr(R.string.code_68a8213c)
        val text3 = I18nHelper.getStr(R.string.code_68a8213d)
        when (s) {
            text1 -> {
                vb.tvFast1.setTextColor(Color.WHITE)
                vb.tvFast2.setTextColor(ContextCompat.getColor(_mActivity as Context, R.color.c3))
                vb.tvFast3.setTextColor(ContextCompat.getColor(_mActivity as Context, R.color.c3))

                vb.tvFast1.setBackgroundResource(R.drawable.bg_main_14)
                vb.tvFast2.setBackgroundResource(R.drawable.bg_f9_14)
                vb.tvFast3.setBackgroundResource(R.drawable.bg_f9_14)
            }

            text2 -> {
                vb.tvFast2.setTextColor(Color.WHITE)
                vb.tvFast1.setTextColor(ContextCompat.getColor(_mActivity as Context, R.color.c3))
                vb.tvFast3.setTextColor(ContextCompat.getColor(_mActivity as Context, R.color.c3))

                vb.tvFast2.setBackgroundResource(R.drawable.bg_main_14)
                vb.tvFast1.setBackgroundResource(R.drawable.bg_f9_14)
                vb.tvFast3.setBackgroundResource(R.drawable.bg_f9_14)
            }

            text3 -> {
                vb.tvFast3.setTextColor(Color.WHITE)
                vb.tvFast2.setTextColor(ContextCompat.getColor(_mActivity as Context, R.color.c3))
                vb.tvFast1.setTextColor(ContextCompat.getColor(_mActivity as Context, R.color.c3))

                vb.tvFast3.setBackgroundResource(R.drawable.bg_main_14)
                vb.tvFast2.setBackgroundResource(R.drawable.bg_f9_14)
                vb.tvFast1.setBackgroundResource(R.drawable.bg_f9_14)
            }

            else -> {
                vb.tvFast1.setTextColor(ContextCompat.getColor(_mActivity as Context, R.color.c3))
                vb.tvFast2.setTextColor(ContextCompat.getColor(_mActivity as Context, R.color.c3))
                vb.tvFast3.setTextColor(ContextCompat.getColor(_mActivity as Context, R.color.c3))

                vb.tvFast1.setBackgroundResource(R.drawable.bg_f9_14)
                vb.tvFast2.setBackgroundResource(R.drawable.bg_f9_14)
                vb.tvFast3.setBackgroundResource(R.drawable.bg_f9_14)
            }
        }
    }

    internal fun setPostCommentBtn(isEditEmpty: Boolean) {
        if (isEditEmpty) {
            GradientDrawable().apply {
                cornerRadius = 48F * density
                setColor(ContextCompat.getColor(_mActivity as Context, R.color.color_c9c9c9))
            }
        }
    }

    /**
     * While the keyboard is hidden the edit box is made non-focusable to hide the cursor; its
     * click listener below then reopens the keyboard, and keyBoardShow restores focusability.
     */
    private fun setEditText() {
        SoftKeyBoardListener(_mActivity).setOnSoftKeyBoardChangeListener(object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                vb.etComment.isFocusable = true
                vb.etComment.isFocusableInTouchMode = true
                vb.etComment.isCursorVisible = true
                vb.etComment.requestFocus()
            }

            override fun keyBoardHide(height: Int) {
                //取消输入框
                vb.etComment.isFocusable = false
                vb.etComment.isFocusableInTouchMode = false
                vb.etComment.isCursorVisible = false
            }
        })
        vb.etComment.setOnClickListener {
            KeyboardUtils.showSoftInput(_mActivity as Context, vb.etComment)
        }
    }

    fun initList() {
        // Four columns; the list starts with only the type 1 placeholder, which the adapter is
        // given along with maxPicCount.
        val gridLayoutManager = GridLayoutManager(_mActivity as Context, 4)
        vb.recyclerViewThumbnail.layoutManager = gridLayoutManager
        val list: MutableList<ThumbnailBean> = ArrayList()
        val bean = ThumbnailBean()
        bean.type = 1
        list.add(bean)
        mThumbnailAdapter = ThumbnailAdapter(this, list, maxPicCount)
        vb.recyclerViewThumbnail.adapter = mThumbnailAdapter
    }


    /**
     * Fills the form from an existing comment. Server pictures become type 0 items with imageType
     * 1 plus httpUrl and pic_id; imageType 1 is what makes sentCommentAction skip them and
     * picDelete ask the server.
     */
    fun setCommentInfo(commentListBean: CommentInfoData?) {
        if (commentListBean != null) {
            vb.etComment.setText(commentListBean.content)
            vb.etComment.setSelection(vb.etComment.text.toString().length)

            val thumbnailsList: MutableList<ThumbnailBean> = ArrayList()

            if (commentListBean.pics != null) {
                for (p in commentListBean.pics) {
                    ThumbnailBean().apply {
                        type = 0
                        imageType = 1
                        httpUrl = p.high_pic_path
                        pic_id = p?.pic_id.toString()
                        thumbnailsList.add(this)
                    }
                }
                // Inserting at the front keeps the placeholder at the end.
                mThumbnailAdapter?.addAllFirst(thumbnailsList)
                mThumbnailAdapter?.notifyDataSetChanged()
                refreshThumbnails()
            }
        }
    }

    /**
     * When the item count reaches maxPicCount + 1 the last item is removed, e.g. 6 pictures +
     * placeholder = 7 → index 6, the placeholder, goes. Below that, a placeholder is appended
     * unless one exists.
     */
    fun refreshThumbnails() {
        if (mThumbnailAdapter?.itemCount ?: 0 >= maxPicCount + 1) {
            deleteThumbnailItem((mThumbnailAdapter?.itemCount ?: 0) - 1)
        } else {
            if (mThumbnailAdapter?.isContainsAdd == true) {
                return
            }
            val bean = ThumbnailBean()
            bean.type = 1
            mThumbnailAdapter?.add(bean)
            mThumbnailAdapter?.notifyDataSetChanged()
        }

    }

    fun deleteThumbnailItem(position: Int) {
        mThumbnailAdapter?.deleteItem(position)
        mThumbnailAdapter?.notifyDataSetChanged()
    }


    /**
     * Requires at least 15 trimmed chars. Only locally picked pictures are gathered, skipping the
     * placeholder and server pictures; any over 3 MB aborts with its 1-based grid position, e.g.
     * index 2 reported as 3.
     */
    private fun sentCommentAction() {
        val comment = vb.etComment.text.toString().trim { it <= ' ' }
        if (comment.length < 15) {
            ToastT.warning(getS(R.string.qindianpingneirongbuyaoshaoyu15zi))
            return
        }
        logE("do this 1")
        // Without an adapter nothing is sent.
        if (mThumbnailAdapter == null) {
            return
        }
        val selectList = mThumbnailAdapter?.datas

        if (selectList != null) {
            val localPathList: MutableList<File> = ArrayList()
            logE("do this 2")
            for (i in selectList.indices) {
                val thumbnailBean = selectList[i]
                if (thumbnailBean.type != 1 && thumbnailBean.getImageType() != 1) {
                    val file = File(thumbnailBean.localUrl)
                    //check file
                    if (FileUtils.getFileSize(file, ConstUtils.MemoryUnit.BYTE) > 3 * ConstUtils.MB) {
                        ToastT.warning(getS(R.string.di) + (i + 1) + getS(R.string.zhangtupiandaxiaochaoguole3mb))
                        return
                    }
                    localPathList.add(file)
                }
            }
            logE("do this 3")
            compressAction(comment, localPathList)
            return
        }
        // Reached only when the adapter's list is null, sending the text with no pictures.
        commentUpload(comment, ArrayList())
    }

    /**
     * An empty list skips compression and uploads at once. Otherwise the files are compressed with
     * THIRD_GEAR and max size 200, and the compressed files, not the originals, go to
     * commentUpload; on error the loading dialog is closed and nothing is sent.
     */
    private fun compressAction(comments: String, localPathList: List<File>?) {
        if (localPathList == null) return

        if (localPathList.isEmpty()) {
            commentUpload(comments, localPathList)
            return
        }
        loading(getS(R.string.tupianyasuozhong))
        Luban.compress(_mActivity as Context, localPathList)
            .putGear(Luban.THIRD_GEAR)
            .setMaxSize(200)
            .launch(object : OnMultiCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(fileList: MutableList<File>) {
                    commentUpload(comments, fileList)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    loadingComplete()
                    ToastT.error(getS(R.string.weizhicuowu))
                }
            })
    }

    /**
     * Sends gameid, text, cid and files through the view model; the loading dialog is shown in
     * onBefore and closed in onAfter.
     */
    fun commentUpload(comments: String, localPathList: List<File>) {
        mViewModel?.submitComment(
            gameid.toString(),
            comments,
            cid,
            localPathList,
            object : OnBaseCallback<BaseVo?>() {
                override fun onBefore() {
                    super.onBefore()
                    loading()
                }

                override fun onAfter() {
                    super.onAfter()
                    loadingComplete()
                }

                override fun onSuccess(vo: BaseVo?) {
                    // On an OK state the toast depends on whether a cid was given, the caller gets
                    // RESULT_OK and the screen closes; a non-OK response shows its message and
                    // stays open.
                    if (vo?.isStateOK == true) {
                        if (TextUtils.isEmpty(cid)) {
                            ToastT.success(getS(R.string.yitijiaoqingdengdaishenhe))
                        } else {
                            ToastT.success(getS(R.string.tijiaochenggongtan))
                        }
                        setFragmentResult(Activity.RESULT_OK, null)
                        pop()
                    } else if (vo != null) {
                        ToastT.error(vo.msg)
                    }
                    // The draft is cleared after every onSuccess call, including non-OK responses.
                    deleteSaveEditComment(gameid)
                }
            })
    }

    /**
     * Drafts go to ACache in the JSON data directory under the per-user prefix plus gameid.
     */
    internal fun saveEditComment(gameid: String?, commentContent: String) {
        ACache.get(SdCardManager.getInstance().getJsonDataDir(_mActivity as Context))
            .put(SP_COMMENT_EDIT_KEY + gameid, commentContent)
    }

    fun deleteSaveEditComment(gameid: String?) {
        ACache.get(SdCardManager.getInstance().getJsonDataDir(_mActivity as Context))
            .remove(SP_COMMENT_EDIT_KEY + gameid)
    }

    /**
     * Any cache error is printed and turned into null, which bindViews treats as no draft.
     */
    private fun getSavedEditComment(gameid: String?): String? {
        try {
            return ACache.get(SdCardManager.getInstance().getJsonDataDir(_mActivity as Context))
                .getAsString(SP_COMMENT_EDIT_KEY + gameid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Pictures of a new comment, or local pictures, are removed at once. A server picture on an
     * existing comment needs confirmation and a server delete first.
     */
    fun picDelete(thumbnailBean: ThumbnailBean, position: Int) {
        //no cid case, or a local picture not yet on the server
        if (TextUtils.isEmpty(cid) || thumbnailBean.getImageType() != 1) {
            deleteThumbnailItem(position)
            refreshThumbnails()
            return
        }
        //have cid
        val dialog: AlertDialog = AlertDialog.Builder(_mActivity as Context)
            .setTitle(getS(R.string.tishi))
            .setMessage(getS(R.string.shifoushanchugaitupian))
            .setNegativeButton(getS(R.string.fou), object : DialogInterface.OnClickListener {
                override fun onClick(
                    dialog: DialogInterface?,
                    which: Int
                ) {
                    dialog?.dismiss()
                }
            })
            .setPositiveButton(getS(R.string.shi), object : DialogInterface.OnClickListener {
                override fun onClick(
                    dialog: DialogInterface?,
                    which: Int
                ) {
                    dialog?.dismiss()
                    val pid = thumbnailBean.pic_id
                    // The position is taken when the dialog is built and used again after the
                    // server replies.
                    deleteCommentPic(pid, position)
                }
            }).create() // 创建对话框
        dialog.show()
    }

    /**
     * Removes the grid item only when the server reports success; on failure the item stays and
     * the message, or a generic error, is shown.
     */
    private fun deleteCommentPic(pid: String, position: Int) {
        if (TextUtils.isEmpty(cid)) {
            return
        }
        mViewModel?.deleteCommentPic(
            cid, pid,
            object : OnBaseCallback<String?>() {
                override fun onSuccess(data: String?) {
                    deleteThumbnailItem(position)
                    refreshThumbnails()
                }

                override fun onFailure(msg: String?) {
                    super.onFailure(msg)
                    ToastT.error(msg ?: getS(R.string.weizhicuowu))
                }
            })
    }

    /**
     * Non-blank paths become local type 0 items put before existing items, so the placeholder
     * stays last; refreshThumbnails then drops the placeholder if the grid is full.
     */
    override fun onImagesSelected(result: ArrayList<String>?) {
        super.onImagesSelected(result)
        if (result.isNullOrEmpty()) {
            return
        }

        val thumbnailsList: MutableList<ThumbnailBean> = ArrayList()
        for (path in result) {
            if (!path.isNullOrBlank()) {
                val thumbnailBean = ThumbnailBean()
                thumbnailBean.type = 0
                thumbnailBean.localUrl = path
                thumbnailsList.add(thumbnailBean)
            }
        }
        mThumbnailAdapter?.addAllFirst(thumbnailsList)
        mThumbnailAdapter?.notifyDataSetChanged()
        refreshThumbnails()
    }

}
