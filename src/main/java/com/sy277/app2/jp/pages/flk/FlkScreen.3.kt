package com.sy277.app2.jp.pages.flk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.RCS30
import com.sy277.jp.cFF5342
import com.sy277.jp.cMain
import com.sy277.jp.cdbf6ff
import com.sy277.jp.ext.click
import com.sy277.jp.white

// Row of at most three tabs; the selected index lives in the view model.
@Composable
fun VipCardTabs(items: SnapshotStateList<FlkItem>) {
    // viewModel() returns the instance shared within the enclosing owner, so other screens in that
    // scope see the same selected tab.
    val vm: FlkVM = viewModel()
    // Reading through the delegate recomposes this row whenever the view model's tab index
    // changes.
    val tab by remember { vm.tabIndex }
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .padding(vertical = 10.dp)
            .height(34.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment. Top
    )
    {
        // Items past the third are skipped, and each tab passes its list index, so the view
        // model's index matches the item's position in the list.
        items.forEachIndexed{index,it->
            if(index < 3) VipCardTab(tab == index,it.title, it.dot ){vm.changeTab(index)}
        }
    }
}

// A selected tab is filled and not clickable; a red dot marks a tab with news.
@Composable
fun VipCardTab(select:Boolean,title:String,dot:Boolean,cb:()->Unit){
    // Only the unselected branch attaches a click, so tapping the current tab never calls the
    // callback.
    if(select) Box(Modifier
        .width(98.dp)
        .height(34.dp)
        .background(cMain, RCS30),
        contentAlignment = Alignment.Center){
        T5(title, 13f, white)
        // The dot is drawn after the title, so it sits on top in the top-end corner.
        if(dot) Box(
            Modifier
                .padding(top = 3.dp, end = 8.dp)
                .align(Alignment.TopEnd)
                .size(6.dp)
                .background(cFF5342, CircleShape)
        )
    } else Box(Modifier
        .width(98.dp)
        .height(34.dp)
        .background(cdbf6ff, RCS30)
        .click{cb()},
        contentAlignment = Alignment.Center){
        T(title, 13f, cMain)
        if(dot) Box(
            Modifier
                .padding(top = 3.dp, end = 8.dp)
                .align(Alignment.TopEnd)
                .size(6.dp)
                .background(cFF5342, CircleShape)
        )
    }
}
