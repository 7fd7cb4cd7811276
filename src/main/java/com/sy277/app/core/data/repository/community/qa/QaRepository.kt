package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionVo
import com.sy277.app.core.data.model.community.qa.UserQaCenterData
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The community's questions and answers: a game's questions, asking and answering, and a user's
 * Q&A centre.
 */
class QaRepository : BaseRepository() {
    private val scope = CoroutineScope(Dispatchers.Main)

    private fun params(api: String, vararg pairs: Pair<String, Any>) =
        TreeMap<String, String>().apply { put("api", api); pairs.forEach { put(it.first, it.second.toString()) } }

    @Suppress("UNCHECKED_CAST")
    private fun anyParams(api: String, vararg pairs: Pair<String, Any>) = params(api, *pairs) as TreeMap<String, Any>

    /** The game with its question and answer counts. */
    fun getGameQaInfo(gameid: Int, cb: OnCallback<GameInfoVo>) {
        scope.launch { launchQaListWithParser(cb, params("qa_game_info", "gameid" to gameid)) }
    }

    /** The game's questions, a page at a time, the newest first. */
    fun getGameQaList(gameid: Int, page: Int, pageCount: Int, cb: OnCallback<List<QaCenterQuestionVo>>) {
        scope.launch { loadUserQaList(anyParams("qa_list", "gameid" to gameid, "page" to page, "pagecount" to pageCount), cb) }
    }

    /** Asks a question about the game; the reply is its id. */
    fun askQuestion(gameid: Int, content: String, cb: OnCallback<Int>) {
        scope.launch { askQuestion(cb, anyParams("qa_ask", "gameid" to gameid, "content" to content)) }
    }

    @Suppress("UNCHECKED_CAST")
    fun answerQuestion(qid: Int, content: String, cb: OnCallback<String>) {
        scope.userAnswerQuestionLaunchWithParser(cb, params("qa_answer", "qid" to qid, "content" to content) as TreeMap<String, Any?>)
    }

    @Suppress("UNCHECKED_CAST")
    fun getUserQaCenterData(cb: OnCallback<UserQaCenterData?>) {
        scope.launch { launchUserQaCenterData(cb, params("qa_user_center") as TreeMap<String, Any?>) }
    }
}
