/*
 * Forwards game Q&A requests to QaRepository with their arguments and callback unchanged: game
 * info, paged questions, asking, answering and the user's Q&A centre. Callers get results only
 * through OnCallback, and with no repository a call does nothing.
 */
package com.sy277.app.core.vm.community.qa

import android.app.Application
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionVo
import com.sy277.app.core.data.model.community.qa.UserQaCenterData
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.repository.community.qa.QaRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class QaViewModel(application: Application) : BaseViewModel<QaRepository>(application) {

    init {
        // Reuses an inherited repository when present, else creates one.
        if (mRepository == null) mRepository = QaRepository()
    }

    fun getGameQaInfo(gameid: Int, cb: OnCallback<GameInfoVo>) {
        mRepository?.getGameQaInfo(gameid, cb)
    }

    fun getGameQaList(gameid: Int, page: Int, pageCount: Int, cb: OnCallback<List<QaCenterQuestionVo>>) {
        mRepository?.getGameQaList(gameid, page, pageCount, cb)
    }

    fun askQuestion(gameid: Int, content: String, cb: OnCallback<Int>) {
        mRepository?.askQuestion(gameid, content, cb)
    }

    fun answerQuestion(qid: Int, content: String, cb: OnCallback<String>) {
        mRepository?.answerQuestion(qid, content, cb)
    }

    fun getUserQaCenterData(cb: OnCallback<UserQaCenterData?>) {
        mRepository?.getUserQaCenterData(cb)
    }
}
