/*
 * Shows the logged-in user's Q&A centre as one Compose list that reads a single state holder. Each
 * time the fragment becomes visible, or the user logs in again, load() fetches the centre data and
 * stores it in data. Recomposition then draws the new content. The list's header item holds the
 * community profile, the games the user can answer and two tabs. The selected tab picks which of
 * the response's two question lists fills the rest of the list. Tapping a game or a question opens
 * that game's question list in a holder activity.
 */
package com.sy277.app.core.view.community.qa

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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.community.qa.UserQaCenterData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.vm.community.qa.QaViewModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.jp.CMain
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.df
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/**
 * The user's Q&A centre (the task centre's Q&A entry): who the user is in the community, the
 * games whose questions the user can answer (each opens that game's questions), and the user's
 * answers and questions.
 */
class UserQaCollapsingCenterFragment : BaseFragment<QaViewModel>() {

    /**
     * Null until the first successful load. While it is null the profile row and the game block
     * are skipped, and the empty item is drawn.
     */
    private val data = mutableStateOf<UserQaCenterData?>(null)
    /**
     * 0 shows the user's answers and 1 the user's questions. Both lists arrive in the same
     * response, so changing the tab needs no new request.
     */
    private val tab = mutableIntStateOf(0)

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.qa_mine))
        // The page is marked loaded at once. The Compose list draws its own empty row until data
        // arrives.
        showSuccess()
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme { CenterPage() }
        }
    }

    /**
     * Fetches again each time the page comes back into view, so counts changed elsewhere (for
     * example in a game's question list opened from here) are redrawn.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        load()
    }

    override fun onUserReLogin() {
        load()
    }

    private fun load() {
        // When checkLogin() fails, nothing is requested and data keeps whatever it held before
        // (null on first show).
        if (!checkLogin()) return
        mViewModel?.getUserQaCenterData(object : OnBaseCallback<UserQaCenterData?>() {
            override fun onSuccess(data: UserQaCenterData?) {
                // The qualified this is needed because the callback's parameter is also named data
                // and would shadow the field.
                this@UserQaCollapsingCenterFragment.data.value = data
            }
        })
    }

    @Composable
    private fun CenterPage() {
        // Reading data.value inside the composable subscribes it, so a new response recomposes the
        // whole list.
        val d = data.value
        LazyColumn(Modifier.fillMaxSize().background(white)) {
            item {
                // The profile row is drawn only when the response carries community_info.
                d?.community_info?.let { u ->
                    Row(Modifier.fillMaxWidth().background(CMain).padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
                        NetImage(u.user_icon, Modifier.size(52.dp).clip(CircleShape), 0, placeHolder = R.mipmap.ic_user_login)
                        TB(u.user_nickname, 17f, white, Modifier.padding(start = 12.dp))
                    }
                }
                // A null game list counts as empty, and then the section title is hidden too.
                val games = d?.can_answer_game_list.orEmpty()
                if (games.isNotEmpty()) {
                    TB(getS(R.string.qa_can_answer), 15f, c3, Modifier.padding(16.dp))
                    games.forEach { g ->
                        Row(
                            Modifier.fillMaxWidth().click {
                                FragmentHolderActivity.startFragmentInActivity(_mActivity, GameQaCollListFragment.newInstance(g.gameid))
                            }.padding(horizontal = 16.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            NetImage(g.gameicon, Modifier.size(40.dp))
                            Column(Modifier.weight(1f).padding(start = 10.dp)) {
                                T(g.gamename, 14f, c3)
                                // The count string is formatted with the question count first and
                                // the answer count second, both passed as strings.
                                T(getString(R.string.string_game_solved_count, g.question_count.toString(), g.answer_count.toString()), 12f, c9)
                            }
                            T(getS(R.string.qa_answer), 13f, CMain)
                        }
                    }
                }
                Box(Modifier.fillMaxWidth().height(8.dp).background(df))
                Row(Modifier.fillMaxWidth().height(44.dp)) {
                    // A title's index is the tab value it sets: 0 for answers, 1 for questions.
                    // The selected one is drawn bold in the main colour.
                    listOf(R.string.qa_my_answers, R.string.qa_my_questions).forEachIndexed { index, title ->
                        Box(Modifier.weight(1f).height(44.dp).click { tab.intValue = index }, contentAlignment = Alignment.Center) {
                            T(getS(title), 15f, if (index == tab.intValue) CMain else c9, bold = index == tab.intValue)
                        }
                    }
                }
            }
            // Reading tab.intValue here means a tab tap recomposes only which list is drawn. A
            // null list from either field becomes empty.
            val list = (if (tab.intValue == 0) d?.user_answer_question_list else d?.user_question_list).orEmpty()
            // A question row opens the question list of that question's game, not the single
            // question.
            items(list) { q ->
                QaQuestionRow(q) {
                    FragmentHolderActivity.startFragmentInActivity(_mActivity, GameQaCollListFragment.newInstance(q.gameid))
                }
            }
            // The empty item follows the header whenever the chosen list is empty, including
            // before any data has arrived.
            if (list.isEmpty()) item { EmptyItem() }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = UserQaCollapsingCenterFragment()
    }
}
