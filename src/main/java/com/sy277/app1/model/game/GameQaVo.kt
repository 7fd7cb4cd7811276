package com.sy277.app1.model.game

/**
 * The Q&A summary of a game: q questions, a answers, p players (ps as shown, e.g. "1.2万").
 */
class GameQaVo(val q: Int, val a: Int, val p: Int, val ps: String, val gameid: Int)
