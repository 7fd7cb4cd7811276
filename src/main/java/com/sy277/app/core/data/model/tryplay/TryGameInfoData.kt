/*
 * Serializable bundle of game, trial, task, ranking and competition data; every field defaults to
 * null, so keys absent from the input decode as null.
 */
package com.sy277.app.core.data.model.tryplay

import com.sy277.app.core.data.model.game.GameInfoVo
import kotlinx.serialization.Serializable

@Serializable
data class TryGameInfoData(
    val gameinfo: GameInfoVo? = null,
    val trial_info: TrialInfoVo? = null,
    val task_list: TaskListVo? = null,
    val ranking_list: RankingListVo? = null,
    val competition_list: List<CompetitionInfoVo>? = null,
)
