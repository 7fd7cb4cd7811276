/*
 * Shows a Compose page for reporting a game problem and sends the report. FeedbackPage keeps the
 * user's input in fields: the picked problem labels come from the ProblemAdapter callback, and the
 * three text inputs are held in Compose state. When the user taps the button, send checks the
 * input, builds a text from user, problems, inputs and device details, and keeps a timestamp for
 * each game in MMKV to limit how often it reaches RobotApi. Then it shows a toast and closes the
 * page. The companion vo must be set before the fragment is created.
 */
package com.sy277.app1.core.view.game

import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.kefu.FeedbackInput
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.base.AbsViewModel
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.c3
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v27.external.RobotApi
import com.sy277.v27.external.sendMessage
import com.sy277.v28.ui.AdaptTheme
import com.tencent.mmkv.MMKV

/**
 * A game's problem report (the problem row of its page): the problems picked from the list, what
 * happened, the server and the network, sent to the team's robot with the user and the device. As
 * the game dialog does, "other" needs its text, and one report a game a day goes out.
 */
class GameFeedbackFragment : BaseFragment<AbsViewModel<*>>() {

    /**
     * Read once when the fragment is created, so a later change to vo does not reach this page.
     */
    private val game: GameInfoVo? = vo
    /**
     * A plain field, not Compose state, because nothing on screen reads it; only send does.
     */
    private var picked: Set<String> = emptySet()
    /**
     * Compose state, so each FeedbackInput redraws with the text typed into it.
     */
    private val other = mutableStateOf("")
    private val area = mutableStateOf("")
    private val net = mutableStateOf("")

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(game?.gamename ?: "")
        showSuccess()
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme { FeedbackPage() }
        }
    }

    /**
     * Labels are resolved from resources; send uses this order in the message and matches picks
     * against these label strings.
     */
    private fun problems() = listOf(
        R.string.hc_cant_download, R.string.hc_cant_install, R.string.hc_cant_enter, R.string.hc_cant_login,
        R.string.hc_cant_update, R.string.hc_unstable_network, R.string.hc_game_has_bug, R.string.gf_other
    ).map { getS(it) }

    private fun send() {
        // With no game there is nothing to report on, and the page stays open.
        val g = game ?: return
        val sb = StringBuilder()
        // The uid and username lines are added only when user info exists.
        UserInfoModel.getInstance().getUserInfo()?.let {
            sb.append("uid : ${it.uid}\n")
            sb.append("username : ${it.username}\n")
        }
        // Problems are filtered from this list rather than from picked, so the message keeps the
        // list's order.
        problems().filter { it in picked }.forEach { sb.append(it).append('\n') }
        // "Other" is found by its label text, the same string the adapter reports.
        if (getS(R.string.gf_other) in picked) {
            // A blank "other" text stops the send with an error toast, before anything is stored
            // or sent.
            if (other.value.isBlank()) {
                ToastT.error(I18nHelper.getStr(R.string.code_68a82390))
                return
            }
            sb.append(other.value.trim()).append('\n')
        }
        if (area.value.isNotBlank()) sb.append(area.value.trim()).append('\n')
        if (net.value.isNotBlank()) sb.append(net.value.trim()).append('\n')
        sb.append("${Build.MANUFACTURER} ${Build.BRAND} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}, ${I18nHelper.SYSTEM_LANG}")
        val mmkv = MMKV.defaultMMKV()
        val key = "game_feedback_${g.gameid}"
        // The key is per game. The default of 0 is never today, so the first report always goes
        // out. A second report for the same game on the same day is not sent, but the success
        // toast still shows and the page still closes.
        if (!TimeUtils.isToday(mmkv.getLong(key, 0L))) {
            // The time is stored before the message is handed to RobotApi.
            mmkv.putLong(key, System.currentTimeMillis())
            RobotApi.sendMessage(g.gamename ?: "", g.gameid, sb.toString())
        }
        ToastT.success(I18nHelper.getStr(R.string.code_68a82396))
        pop()
    }

    @Composable
    private fun FeedbackPage() {
        Column(Modifier.fillMaxSize().background(white).verticalScroll(rememberScrollState()).padding(16.dp)) {
            TB(getS(R.string.gf_problems), 15f, c3)
            // The factory runs once to build the RecyclerView; FlexboxLayoutManager wraps the
            // problem labels onto as many rows as needed.
            AndroidView({ c ->
                RecyclerView(c).apply {
                    layoutManager = FlexboxLayoutManager(c)
                    adapter = ProblemAdapter().apply {
                        this.c = object : ProblemAdapter.ProblemClickListener {
                            override fun callback(set: HashSet<String>) {
                                // A copy is stored, so later changes to the adapter's set do not
                                // alter picked.
                                picked = HashSet(set)
                            }
                        }
                        setNewData(problems())
                    }
                }
            }, Modifier.fillMaxWidth().padding(vertical = 8.dp))
            // Each input writes its text back to its own state field. The number and the key
            // string passed with it differ per field.
            FeedbackInput(other.value, getS(R.string.gf_other_hint), 100, "gf_other") { other.value = it }
            FeedbackInput(area.value, getS(R.string.gf_area_hint), 44, "gf_area") { area.value = it }
            FeedbackInput(net.value, getS(R.string.gf_net_hint), 44, "gf_net") { net.value = it }
            Box(
                Modifier.padding(top = 24.dp).fillMaxWidth().height(44.dp).background(CMain, RCS12).click { send() },
                contentAlignment = Alignment.Center
            ) { T(getS(R.string.queding), 16f, white) }
        }
    }

    /**
     * A static field shared by all instances; whatever it holds at creation is the game the page
     * reports on.
     */
    companion object {
        /** The game to report on, set before the page opens. */
        @JvmStatic
        var vo: GameInfoVo? = null
    }
}
