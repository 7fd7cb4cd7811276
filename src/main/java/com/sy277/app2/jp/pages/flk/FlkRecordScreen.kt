/*
 * Shows the purchase records kept by FlkVM as a list of rows with remarks, time added and end
 * time, and loads them a page at a time. The first page is asked for once, when the screen enters
 * composition. Each further page is asked for when the row whose index matches vm.more comes into
 * composition. An empty list shows EmptyItem instead of rows.
 */
package com.sy277.app2.jp.pages.flk

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.df
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.jp.white

/** The welfare card's purchase records (JPActivity page 2), loaded a page at a time. */
@Composable
fun FlkRecordScreen() {
    val activity = LocalActivity.current
    val vm = viewModel<FlkVM>()
    // remember holds only the references to the VM's objects; changes show because those objects
    // themselves are read, such as more.intValue below.
    val records = remember { vm.records }
    val more = remember { vm.more }
    Column(Modifier.fillMaxSize().background(white).systemBarsPadding()) {
        Box(Modifier.fillMaxWidth().height(48.dp)) {
            ResImage(R.mipmap.r_back, Modifier.size(48.dp).click { activity?.finish() }.padding(13.dp))
            T6(stringResource(R.string.goumaijilu), 18f, c3, Modifier.align(Alignment.Center))
        }
        LazyColumn(Modifier.fillMaxSize()) {
            itemsIndexed(records) { index, record ->
                Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
                    // A null remarks, addtime or endtime is shown as an empty string rather than
                    // failing.
                    T(record.remarks ?: "", 14f, c3)
                    T(record.addtime ?: "", 12f, c6, Modifier.padding(top = 4.dp))
                    T(stringResource(R.string.daoqishijian) + (record.endtime ?: ""), 12f, c6)
                }
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
                // Reaching the row that getFlkRecord marked asks for the next page.
                if (index == more.intValue) {
                    // Keyed on index, this runs once while that row stays composed. If the row
                    // scrolls off and back while more still points at it, the request is made
                    // again.
                    LaunchedEffect(index) { vm.getFlkRecordMore() }
                }
            }
            if (records.isEmpty()) item { EmptyItem() }
        }
    }
    // Unit as the key runs the first load only once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { vm.getFlkRecord() }
}
