package com.sy277.app.core.data.repository.community.qa

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap

// Lenient parsing, login / real-name checks and error results are handled by apiCallWithSerialization.
suspend fun requestQaList(map: TreeMap<String, String>): RR<GameInfoVo> {
    // This does not switch dispatchers itself; launchQaListWithParser calls it within
    // Dispatchers.IO.
    return JPApiHelper.apiCallWithSerialization<GameInfoVo> { JPApiHelper.do277Post(map) }
}
