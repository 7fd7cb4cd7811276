package com.sy277.sdk

/**
 * SDK 跳转路由配置
 *
 * 统一管理所有路由的常量配置
 */
object SdkRoute {

    // ====== SDK页面路由 ======

    /** 省钱攻略 */
    const val GONGLV = "gonglv"

    /** 微信小游戏 */
    const val WX_MINIGAME = "wx_minigame"

    /** SDK推荐页 */
    const val TUIJIAN = "tuijian"

    /** 排行榜 */
    const val PAIHANGBANG = "paihangbang"

    /** 新游推荐 */
    const val XINYOU = "xinyou"

    /** 云游戏 */
    const val YUN = "yun"

    /** 精品游戏 */
    const val JPHY = "jphy"

    /** SDK游戏中心 */
    const val SDK_GAME_CENTER = "sdk_game_center"

    /** 游戏中心 */
    const val GAME_CENTER = "game_center"

    /** 游戏详情 */
    const val GAME_INFO = "game_info"

    /** 游戏列表 */
    const val GAME_LIST = "game_list"

    /** SDK客服 */
    const val KEFU = "kefu"

    /** 问题反馈 */
    const val APP_OPINION = "app_opinion"

    /** 我的福利币 */
    const val MY_FULIBI = "my_fulibi"

    /** 我的代币 */
    const val MY_DAIBI = "my_daibi"

    /** 积分商城 */
    const val POINTS_MALL = "points_mall"

    /** 优惠券记录 */
    const val COUPON_RECORD = "coupon_record"

    /** 新手任务 */
    const val NEWCOMER_TASK = "newcomer_task"

    /** 交易记录 */
    const val TRADE = "trade"

    /** 关服转游 */
    const val TRANSFER = "transfer"

    /** 积分转盘 */
    const val POINTS_TURNTABLE = "points_turntable"

    /** 我的礼包 */
    const val CARD_RECORD = "card_record"

    /** 申请返利 */
    const val REWARD = "reward"

    /** 游戏攻略 */
    const val STRATEGY_LIST = "strategy_list"

    /** 我的收藏 */
    const val FAVORITE = "favorite"

    /** 每日任务 */
    const val DAILY_TASK = "daily_task"

    /** 试玩列表 */
    const val TRIAL_LIST = "trial_list"

    /** 试玩详情 */
    const val TRIAL_DETAIL = "trial_detail"

    /** 邀请好友 */
    const val INVITE = "invite"

    /** 年卡会员 */
    const val YEAR_VIP = "year_vip"

    /** Vip 页面 */
    const val VIP_CENTER = "vip_center"

    /** vip 会员权益 */
    const val VIP_CARD = "vip_card"

    // ====== Bundle Key ======

    const val ARG_FROM_SDK = "from_sdk"
    const val ARG_GAMEID = "gameid"
    const val ARG_GAME_TYPE = "game_type"
    const val ARG_GAME_LIST_ID = "game_list_id"
    const val ARG_TAB = "tab"
    const val ARG_TRIAL_ID = "trial_id"
    const val ARG_IS_GOLD = "is_gold"
}
