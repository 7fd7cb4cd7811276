/*
 * The page reads a Compose snapshot list of (message, was-unread) pairs, so replacing that list's
 * contents redraws the page. load reads every stored message on the IO dispatcher, notes the ids
 * still unread, marks all messages read in the database and only then builds the pairs. It runs
 * once when the page opens and again when the customer-service sync calls back. unreadIds outlives
 * each load, so a message the first load saw unread keeps its dot after the second load finds it
 * already read.
 */
package com.sy277.app.core.view.message

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.vm.main.MainViewModel
import com.sy277.app.db.table.message.MessageDbHelper
import com.sy277.app.db.table.message.MessageVo
import com.sy277.app1.parseTime
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.jp.CMain
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.cff4f5b
import com.sy277.jp.df
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.white
import com.sy277.v26.widget.HeaderNavigationLayout
import com.sy277.v28.ui.AdaptTheme
import com.sy277.base.AbsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The message centre (the home header's messages): the customer-service replies (type 1) and game
 * news (type 4) that the msg_kefumsg and msg_gamechange pulls keep, newest first. Opening it pulls
 * what is new and reads them all, which clears the header's count; the ones unread until now keep
 * their mark while the page is open.
 */
class MessageMainFragment : BaseFragment<AbsViewModel<*>>() {

    /**
     * Written only on the main thread, after the IO work finishes.
     */
    private val rows = mutableStateListOf<Pair<MessageVo, Boolean>>()
    /**
     * This set is never cleared, so it keeps every id that was unread at any load while the
     * fragment lives. Entries are added from the IO dispatcher.
     */
    private val unreadIds = HashSet<Long>()

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.msg_center))
        showSuccess()
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme { MessagePage() }
        }
        // The first load shows what the database already holds. load runs again from the sync's
        // callback and re-reads the database.
        load()
        ViewModelProvider(this)[MainViewModel::class.java].syncKefuMessages { load() }
    }

    private fun load() {
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                val helper = MessageDbHelper.getInstance()
                val list = helper.getMessageList()
                // The ids must be collected before setAllRead, because afterwards every message
                // reads as read. For example, message 5 (unread) and message 6 (read) give the
                // pairs (5, true) and (6, false).
                list.filter { it.message_read == 0 }.forEach { unreadIds.add(it.id) }
                helper.setAllRead()
                list.map { it to (it.id in unreadIds) }
            }
            // The header badge is set to zero on the main thread once the database has been marked
            // all read.
            HeaderNavigationLayout.messageCount.value = 0
            rows.clear()
            rows.addAll(list)
        }
    }

    @Composable
    private fun MessagePage() {
        LazyColumn(Modifier.fillMaxSize().background(white)) {
            items(rows) { (msg, unread) ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
                    // The 6 dp dot is always laid out and is white when the message was read, so
                    // read and unread rows keep the same indent.
                    Box(Modifier.padding(top = 6.dp, end = 8.dp).size(6.dp).background(if (unread) cff4f5b else white, CircleShape))
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            TB(msg.message_title, 15f, c3, Modifier.weight(1f))
                            // add_time is in seconds and is multiplied by 1000 to give
                            // milliseconds for parseTime. For example, 1700000000 becomes
                            // 1700000000000.
                            T((msg.add_time * 1000).parseTime("yyyy-MM-dd HH:mm"), 12f, c9)
                        }
                        // Every type other than 1 gets the game label, not just type 4.
                        T(getS(if (msg.message_type == 1) R.string.msg_type_kefu else R.string.msg_type_game), 12f, CMain, Modifier.padding(top = 2.dp))
                        T(msg.message_content, 14f, c6, Modifier.padding(top = 4.dp))
                        // The action text shows only when it is present and not blank. It is plain
                        // text here, with no tap.
                        msg.message_content_action_text?.takeIf { it.isNotBlank() }?.let {
                            T(it, 13f, CMain, Modifier.padding(top = 6.dp))
                        }
                    }
                }
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
            }
            // The placeholder is added after zero message items, so it also shows before the first
            // load finishes.
            if (rows.isEmpty()) item { EmptyItem() }
        }
    }
}
