/*
 * Searches mini games by keyword as the user types and shows the matches in a list inside a
 * top-aligned dialog. Each text change calls search, which skips a query equal to the last one and
 * emits it into a shared flow. startSearch collects that flow, cancelling the previous request job
 * and launching doSearch for each new query. doSearch posts the form request, parses the reply
 * leniently and refills the adapter on the main thread. All coroutines share one IO scope that
 * dismiss cancels.
 */
package com.sy277.v30.wx

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.data.model.game.wx.WxGameDataVo
import com.sy277.app.core.data.repository.game.SearchGameRepository
import com.sy277.app.core.tool.ToastT
import com.sy277.app.databinding.DialogWxQueryBinding
import com.sy277.app1.core.view.game.GenreAdapter
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.sy277.http.URL
import com.sy277.response.api.Http277
import com.sy277.response.api.RR
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WxQueryDialog(val c: Context) : Dialog(c, R.style.common_dialog) {

    private lateinit var vb: DialogWxQueryBinding

    private val repository = SearchGameRepository()
    internal lateinit var mAdapter: WxQueryAdapter

    // 协程作用域管理
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 请求队列
    private val requestQueue = MutableSharedFlow<String>()

    // 当前搜索任务
    private var currentJob: Job? = null
    /**
     * Most recent query handed to the flow; for example, typing "abc " trims to "abc", matches
     * last, and sends no new request.
     */
    private var last = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        window?.run {
            // Must run before setContentView, because Android rejects window features requested
            // after content is set.
            requestFeature(Window.FEATURE_NO_TITLE)
            vb = DialogWxQueryBinding.inflate(layoutInflater, null, false)
            setContentView(vb.root)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(AdaptScreenUtils.pt2Px(320f), AdaptScreenUtils.pt2Px(600f))
            setGravity(Gravity.TOP)

            with(vb) {
                //按钮 - 关闭
                close.setOnClickListener { dismiss() }
                //按钮 - 删除
                delete.setOnClickListener { et.setText("") }

                et.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(str: Editable?) {
                        // Clearing the field gives empty text and starts no search, so the old
                        // results stay and last is unchanged; retyping the same query then sends
                        // nothing.
                        val text = str?.trim().toString()
                        //text.length >= 1 && text != last时开始搜索
                        if (text.isNotEmpty()) {
                            // Runs on the main thread so that last is read and written on one
                            // thread; emit suspends until the collector started by startSearch
                            // takes the value.
                            scope.launch(Dispatchers.Main.immediate) {
                                search(text)
                            }
                        }
                    }
                })

                mAdapter = WxQueryAdapter(c)
                rlv.layoutManager = LinearLayoutManager(c)
                rlv.adapter = mAdapter
                rlv.addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(c)
                        .color(Color.parseColor("#eeeeee"))
                        .sizeResId(R.dimen.divider)
                        .marginResId(
                            R.dimen.leftmargin,
                            R.dimen.rightmargin
                        )
                        .build()
                )
                // 启动请求监听
                startSearch()
            }
        }
    }


    private suspend fun doSearch(input: String) {
        val params = TreeMap<String, String>()
        params["api"] = "get_minigame_list"
        // The category filter is sent only for genre ids of 10000 or more that also have a
        // non-empty name.
        if (GenreAdapter.sGenreId >= 10000 && GenreAdapter.sGenreName.isNotEmpty()) {
            params["category_name"] = GenreAdapter.sGenreName
        }
        params["page"] = "1"
        // Only the first page of up to 20 games is fetched; there is no paging.
        params["pagecount"] = "20"
        params["kw"] = input

        val map = TreeMap<String, String>()
        // All request parameters travel packed into the single data field, alongside the token.
        map["data"] = Http277.createPostData(params)
        map["aeskey_token"] = BaseApp.instance().aesToken
        val url: String = URL.getHttpUrl() + "/index.php/App/index?api=get_minigame_list"

        val result = HttpHelper.instance.doPostWithCoroutines(
            url, map
        )
        try {
            // A null parse result is replaced by a default RR, so the branch below still runs.
            val rr: RR<WxGameDataVo> =
                GlobalLenientParser.decodeFromString<RR<WxGameDataVo>>(result) ?: RR()
            withContext(Dispatchers.Main) {
                if (rr.isOk() && rr.data != null) {
                    // Old rows are cleared before the list is checked, so an empty result leaves
                    // an empty list plus a warning toast.
                    mAdapter.data.clear()
                    if (rr.data!!.list.isNullOrEmpty()) {
                        ToastT.warning(I18nHelper.getStr(R.string.code_68a8244f))
                    } else {
                        mAdapter.data.addAll(rr.data!!.list!!)
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    // 更新UI显示错误
                    ToastT.error(rr.msg ?: "no data")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * 搜索函数
     * 调用方式：search("查询内容")
     */
    suspend fun search(query: String) {
        if (last != query) {
            last = query
            requestQueue.emit(query)
        }
    }

    // 启动搜索监听
    private fun startSearch() {
        // Each emitted query cancels the job of the previous query before starting its own, so
        // stale requests are stopped while the user keeps typing.
        requestQueue
            .onEach { query ->
                // 取消之前的任务
                currentJob?.cancel()

                // 启动新任务
                currentJob = scope.launch {
                    doSearch(query)
                }
            }
            .launchIn(scope)
    }

    // 清理资源
    override fun dismiss() {
        // Once cancelled, the scope cannot run new jobs, and onCreate does not run again, so a
        // dismissed instance cannot search if shown again.
        scope.cancel()
        super.dismiss()
    }
}
