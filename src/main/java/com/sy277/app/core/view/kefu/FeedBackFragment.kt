/*
 * Shows a Compose feedback form inside the fragment's compose layout and sends it through
 * FeedBackViewModel. Four mutableStateOf fields hold the category list, the chosen category id,
 * the text and the QQ. The composables read these fields, so a change from the network callback or
 * from typing redraws the form. initView sets the content first and then requests the categories.
 * The first category becomes the default only if the user has not picked one by then. commit trims
 * the inputs, shows the loading state and leaves the page once the server accepts.
 */
package com.sy277.app.core.view.kefu

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.kefu.FeedBackCommitData
import com.sy277.app.core.data.model.kefu.FeedBackTypeListData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.kefu.FeedBackViewModel
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.df
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/**
 * The app's feedback (jump type appopinion): a category, what happened, and a QQ to answer to. An
 * empty text is refused before anything is sent.
 */
class FeedBackFragment : BaseFragment<FeedBackViewModel>() {

    /**
     * Null until getFeedBackCount answers; the category chips and the count line stay hidden until
     * then.
     */
    private val types = mutableStateOf<FeedBackTypeListData?>(null)
    /**
     * Holds the id of the chosen category. It stays empty when the list is empty or missing, and
     * is then sent empty.
     */
    private val cate = mutableStateOf("")
    private val content = mutableStateOf("")
    private val qq = mutableStateOf("")

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.hc_feedback))
        showSuccess()
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme { FeedBackPage() }
        }
        mViewModel?.getFeedBackCount(object : OnBaseCallback<FeedBackTypeListData?>() {
            override fun onSuccess(data: FeedBackTypeListData?) {
                types.value = data
                // A chip tapped before the answer arrived keeps its choice; otherwise the first
                // category's id is taken, or an empty string when there is no list.
                if (cate.value.isEmpty()) cate.value = data?.list?.firstOrNull()?.id ?: ""
            }
        })
    }

    private fun commit() {
        // Only the trimmed text is checked and sent, so text made only of whitespace is refused as
        // empty.
        val text = content.value.trim()
        if (text.isEmpty()) {
            ToastT.warning(getS(R.string.qingshuruneirong))
            return
        }
        loading()
        // The QQ is trimmed but not required; an empty one is sent as it is.
        mViewModel?.commitFeedBack(text, qq.value.trim(), cate.value, object : OnBaseCallback<FeedBackCommitData?>() {
            override fun onSuccess(data: FeedBackCommitData?) {
                ToastT.success(getS(R.string.fb_sent))
                pop()
            }

            override fun onFailure(msg: String?) {
                ToastT.error(msg ?: "")
            }

            // The loading state started before the request is ended here, not in onSuccess or
            // onFailure.
            override fun onAfter() {
                loadingComplete()
            }
        })
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun FeedBackPage() {
        Column(Modifier.fillMaxSize().background(white).verticalScroll(rememberScrollState()).padding(16.dp)) {
            TB(getS(R.string.fb_type), 15f, c3)
            FlowRow(Modifier.padding(vertical = 8.dp)) {
                // Each chip compares its own id with cate, so only one can be selected; a tap sets
                // cate and Compose redraws every chip.
                types.value?.list.orEmpty().forEach {
                    val selected = it.id == cate.value
                    Box(
                        Modifier.padding(end = 8.dp, bottom = 8.dp).background(if (selected) CMain else df, RCS12)
                            .click { cate.value = it.id }.padding(horizontal = 12.dp, vertical = 5.dp)
                    ) { T(it.name, 13f, if (selected) white else c3) }
                }
            }
            TB(getS(R.string.fb_content), 15f, c3)
            // 140 and 44 are box heights in dp, not length limits; the BasicTextField inside sets
            // no maximum length.
            FeedbackInput(content.value, getS(R.string.qingshuruneirong), 140, "fb_content") { content.value = it }
            TB(getS(R.string.fb_qq), 15f, c3, Modifier.padding(top = 12.dp))
            FeedbackInput(qq.value, getS(R.string.fb_qq_hint), 44, "fb_qq") { qq.value = it }
            // The count line appears only when the server's count is above 0.
            types.value?.takeIf { it.count > 0 }?.let {
                T(getString(R.string.fb_count, it.count), 12f, c9, Modifier.padding(top = 8.dp))
            }
            Box(
                Modifier.padding(top = 24.dp).fillMaxWidth().height(44.dp).background(CMain, RCS12).click { commit() },
                contentAlignment = Alignment.Center
            ) { T(getS(R.string.fb_submit), 16f, white) }
        }
    }
}

/** A framed text field of the given height, with its hint while empty. */
@Composable
fun FeedbackInput(value: String, hint: String, height: Int, tag: String, onChange: (String) -> Unit) {
    // The hint is drawn under the field while value is empty and disappears once typing starts;
    // tag names the field for UI tests.
    Box(Modifier.padding(top = 8.dp).fillMaxWidth().height(height.dp).border(0.5.dp, c9, RCS12).padding(10.dp)) {
        if (value.isEmpty()) T(hint, 14f, c9)
        BasicTextField(value, onChange, Modifier.fillMaxSize().testTag(tag), textStyle = TextStyle(fontSize = 14.sp, color = c3))
    }
}
