/*
 * Shows ServerVM's server list. A tab row picks the game type, a dropdown picks the date type, and
 * each game row is followed by a horizontal strip of its servers. vm.freshData() is launched once
 * when the screen enters composition. Tabs and dropdown items call the VM's update methods, and
 * the list recomposes from vm.showList, with EmptyItem when it is empty. Tapping a game opens its
 * detail fragment.
 */
package com.sy277.app2.jp.pages.kfb

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CMain
import com.sy277.jp.F5
import com.sy277.jp.RCS12
import com.sy277.jp.c1A
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.cF6
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.jp.white

/**
 * New servers (JPActivity page 12): the games of one game type with servers opening today,
 * tomorrow or before, each game with the times and names of its servers.
 */
@Composable
fun ZXKFScreen() {
    val vm = viewModel<ServerVM>()
    val activity = LocalActivity.current
    // Each id is what updateGameType gets. The tab whose id equals vm.gt.intValue is drawn in
    // CMain and bold, and the others in c9.
    val types = listOf(1 to R.string.kfb_type_official, 2 to R.string.kfb_type_bt, 3 to R.string.hc_h5_game)
    Column(Modifier.systemBarsPadding().fillMaxSize().background(F5)) {
        Box(Modifier.height(48.dp).fillMaxWidth().background(white)) {
            Image(painterResource(R.mipmap.back_black), null, Modifier.size(48.dp).click { activity?.finish() }.padding(16.dp))
            T(I18nHelper.getStr(R.string.kfb_title), 17f, c1A, Modifier.align(Alignment.Center), true)
        }
        Row(Modifier.fillMaxWidth().height(44.dp).background(white), verticalAlignment = Alignment.CenterVertically) {
            types.forEach { (type, name) ->
                Box(Modifier.weight(1f).height(44.dp).click { vm.updateGameType(type) }, contentAlignment = Alignment.Center) {
                    T(I18nHelper.getStr(name), 15f, if (vm.gt.intValue == type) CMain else c9, bold = vm.gt.intValue == type)
                }
            }
            Box {
                // The label shows vm.dt1, and tapping it opens the menu by setting showDt.
                T(vm.dt1.value + " ▾", 14f, c3, Modifier.click { vm.showDt.value = true }.padding(horizontal = 12.dp))
                // Dismissing the menu by tapping outside it sets showDt back to false.
                DropdownMenu(vm.showDt.value, { vm.showDt.value = false }) {
                    // The position i (0, 1 or 2) in this list is the date type sent to
                    // updateDateType, so reordering the list changes what each item selects.
                    listOf(R.string.jinrikaifu, R.string.mingrikaifu, R.string.lishikaifu).forEachIndexed { i, s ->
                        DropdownMenuItem({ Text(I18nHelper.getStr(s)) }, {
                            vm.showDt.value = false
                            vm.updateDateType(i)
                        })
                    }
                }
            }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // gameid is the item key, and Compose rejects duplicate keys in one list, so each game
            // may appear only once in showList. All rows share one content type.
            items(vm.showList.size, { vm.showList[it].first.gameid }, { "server" }) { i ->
                val (game, servers) = vm.showList[i]
                Column(Modifier.fillMaxWidth().padding(top = 8.dp).background(white).padding(12.dp)) {
                    ServerItem(game, activity)
                    ServerList(servers)
                }
            }
            if (vm.showList.isEmpty()) item { EmptyItem() }
        }
    }
    LaunchedEffect(Unit) { vm.freshData() }
}

/** A game of the server list: its icon, names, labels and discount; it opens the game. */
@Composable
fun ServerItem(vo: ServerListKt, activity: Activity? = LocalActivity.current) {
    ConstraintLayout(Modifier.fillMaxWidth().height(80.dp).click {
        // Opens the game's detail fragment with its gameid and game_type; with no Activity, the
        // tap does nothing.
        activity?.let { FragmentHolderActivity.startFragmentInActivity(it, GameDetailFragment.newInstance(vo.gameid, vo.game_type)) }
    }) {
        ServerItemConstraintContent(vo)
    }
}

/** The servers of a game: when each opens (or opened) and its name. */
@Composable
fun <T> ServerList(servers: List<T>) {
    // The strip scrolls sideways, so any number of servers fits in one row.
    Row(Modifier.fillMaxWidth().padding(top = 10.dp).horizontalScroll(rememberScrollState())) {
        servers.forEach {
            // Each element is cast to a Triple and then read as a Long, a String and a String;
            // anything else throws here.
            val (time, state, name) = it as Triple<*, *, *>
            Column(Modifier.padding(end = 8.dp).background(cF6, RCS12).padding(10.dp, 6.dp)) {
                // The state text is CMain for a time of 0 or more and c9 for a negative time; a
                // time of -1, for example, shows grey.
                T(state as String, 12f, if ((time as Long) >= 0) CMain else c9)
                T(name as String, 12f, c3, Modifier.padding(top = 2.dp))
            }
        }
    }
}
