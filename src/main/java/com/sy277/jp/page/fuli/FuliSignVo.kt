package com.sy277.jp.page.fuli

/**
 * The welfare tab's sign-in summary: days signed in a row, days signed in all, whether today is
 * signed, and how many signed in today.
 */
data class FuliSignVo(
    val continueDays: Int,
    val totalDays: Int,
    val isTodaySign: Boolean,
    val total: Int,
)

/**
 * One day of the sign-in row, built from the page's sign_list.
 */
data class FuliSignDayVo(
    val date: String,
    val isSign: Boolean,
    val reward: Int,
    val isToday: Int,
) {
    val day: String get() = date

    val type: FuliSignDayType
        get() = when {
            isToday == 1 -> if (isSign) FuliSignDayType.TODAY_SIGNED else FuliSignDayType.CAN_SIGN
            isSign -> FuliSignDayType.SIGNED
            else -> FuliSignDayType.FUTURE
        }

    val score: FuliSignDayScore
        get() = when {
            reward >= 3 -> FuliSignDayScore.THREE
            reward == 2 -> FuliSignDayScore.TWO
            else -> FuliSignDayScore.ONE
        }
}

enum class FuliSignDayType {
    TODAY_SIGNED, TODAY, SIGNED, CAN_SIGN, FUTURE;

    fun getDateText(day: String): String = day
}

enum class FuliSignDayScore { ONE, TWO, THREE }
