/*
 * Builds a search screen in Compose: a top bar with a back button, a native single-line EditText,
 * a clear icon and a search button, above a lazy list of results. Every state holder lives on
 * BtZkSearchVM. The EditText's TextWatcher writes the keyword into the view model and calls
 * searchClick. The list then shows the result rows followed by either an end-of-data tip or a
 * loader item that moves to the next page. SearchEditor.edit holds the EditText so that the clear
 * button and the delayed focus effect can reach it. After 500 ms the editor takes focus and asks
 * for the soft keyboard.
 */
package com.sy277.v27.search

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C2
import com.sy277.jp.CF8F9FB
import com.sy277.jp.RCS22
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v27.JPSearchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Composable
fun BtZk01SearchPage(vm: BtZkSearchVM) {
    // remember keeps the state objects read from vm on first composition; reading their .value or
    // intValue below is what drives recomposition.
    val list = remember { vm.list }
    val page = remember { vm.page }
    val noMore = remember { vm.noMore }
    val isEmpty = remember { vm.isEmpty }
    val tips = remember { vm.tips }
    val kw = remember { vm.kw }
    val clearShowState = remember { vm.clearShowState }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //search bar
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //返回键
            Image(
                painter = painterResource(id = R.mipmap.back_black),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .click {
                        // Closes the screen through the activity reference held on
                        // JPSearchActivity; when that reference is null the click does nothing.
                        JPSearchActivity.activity?.finish()
                    }
                    .padding(14.dp),
                contentScale = ContentScale.Inside,
            )
            //search box
            Row(
                modifier = Modifier
                    .weight(1f)
                    .height(38.dp)
                    .background(Color(0xFFEFEFEF), RCS22),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //search icon
                Image(
                    painter = painterResource(id = R.mipmap.xy_search),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 18.dp)
                        .size(18.dp)
                )
                //input
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The factory runs once to build the EditText, while update runs on each
                    // recomposition and only reapplies the localized hint.
                    AndroidView(factory = {
                        AppCompatEditText(it).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // Zero padding lets the surrounding Box's 10 dp horizontal padding
                            // alone set the text inset.
                            setPadding(0, 0, 0, 0)
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            gravity = Gravity.CENTER_VERTICAL
                            background = null
                            textSize = 14f
                            setTextColor(android.graphics.Color.parseColor("#333333"))
                            // Single-line mode keeps Enter from inserting a newline, so the Done
                            // action from imeOptions is shown instead.
                            isSingleLine = true
                            maxLines = 1
                            // setTextCursorDrawable with a resource id exists only from API 29, so
                            // older devices keep the default cursor.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                setTextCursorDrawable(R.drawable.search_et_cursor)
                            }
                            setHintTextColor(android.graphics.Color.parseColor("#999999"))
                            addTextChangedListener(object : TextWatcher {
                                var last = ""
                                override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    count: Int,
                                    after: Int
                                ) {
                                    // Records the text before the edit so onTextChanged can tell
                                    // whether the content really changed.
                                    last = s.toString()
                                }

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {
                                    s.toString().let {
                                        // Only a real change triggers a search: typing "b" after
                                        // "a" gives last "a" and it "ab", so the keyword becomes
                                        // "ab" and searchClick runs. Replacing "a" with the same
                                        // "a" does nothing.
                                        if (it != last) {
                                            // The clear icon is shown only while the field holds
                                            // text, so deleting the last character hides it.
                                            vm.clearShowState.value = it.isNotEmpty()
                                            kw.value = it
                                            // Each distinct edit starts a search at once, with no
                                            // delay between keystrokes.
                                            vm.searchClick()
                                        }
                                    }
                                }

                                override fun afterTextChanged(s: Editable?) {

                                }
                            })
                            // Publishes the view so the clear click and the focus effect at the
                            // end can act on it outside the factory.
                            SearchEditor.edit = this
                        }

                    }, modifier = Modifier.fillMaxSize(), update = {
                        it.hint = I18nHelper.getStr(R.string.code_68a823cd)
                    })

                }
                //clear icon
                if (clearShowState.value) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_fuli_close),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .click {
                                // Clearing the text fires the watcher above: the old text was
                                // non-empty and the new one is "", so the clear icon hides, the
                                // keyword becomes empty and searchClick runs before clearInput is
                                // called.
                                SearchEditor.edit?.setText("")
                                vm.clearInput()
                            }
                            .padding(10.dp)
                    )
                }

            }
            //搜索按钮
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .click {
                        // Runs the search again with the keyword already set by the watcher, since
                        // the button reads nothing from the field itself.
                        vm.searchClick()
                    }
                    .padding(start = 20.dp, top = 0.dp, end = 25.dp, bottom = 0.dp)
                    .wrapContentWidth(), contentAlignment = Alignment.Center
            ) {
                T(I18nHelper.getStr(R.string.code_68a823ce), 14f, color = C2, Modifier)
            }
        }
        //内容部分
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(CF8F9FB),
            state = vm.listState
        ) {
            // While the keyword is empty the list renders no items, whatever the view model's list
            // holds.
            if (kw.value.isNotEmpty()) {
                if (list.isNotEmpty()) {
                    items(list.size) {
                        SearchResultGame(list[it])
                    }
                    // noMore chooses the last row: the shared end-of-data tip, or a loader item.
                    if (noMore.value) {//暂无更多数据
                        item(content = btZkSearchResultTips)
                    } else {//加载下一页
                        item {
                            // This effect runs when the loader item enters composition, which
                            // happens once it is scrolled into view. The page is increased before
                            // loadMore so that loadMore sees the next page number. If the item
                            // leaves and comes back into composition, the effect runs again.
                            LaunchedEffect(key1 = Unit) {
                                page.intValue++
                                vm.loadMore()
                            }
                        }
                    }
                } else {
                    // The empty-state tip needs both the empty flag and non-empty tip text, so an
                    // empty list with a blank tip shows nothing.
                    if (isEmpty.value && tips.value.isNotEmpty()) {
                        item {
                            SearchResultTips(tips.value)
                        }
                    }
                }
            }
        }
    }
    LaunchedEffect(key1 = Unit) {
        // Waits 500 ms so the AndroidView factory has most likely run and set SearchEditor.edit
        // before focus is requested; if it is still null, the let block is skipped.
        delay(500)
        withContext(Dispatchers.Main) {
            SearchEditor.edit?.let {
                it.requestFocus()
                val manager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_IMPLICIT asks for the keyboard as a request that was not made explicitly by
                // the user, so the input method may decline to show it.
                manager.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)    //开启软件盘
            }
        }
    }
}
