/*
 * Collects the string keys that the app passes to MMKV, grouped by feature under section comments.
 * The splash screen, for example, reads and writes DIALOG_USER_PRIVACY_POLICY as a boolean consent
 * flag. Each member is a const val, so its literal is inlined into callers and the stored data is
 * bound to the string, not to the Kotlin name. Several names differ from their strings, such as
 * SIGNLASTDATE for "SIGN_LAST_DATE" and DOWNLOAD_NEED_LOGIN for "unlogin_download_open"; editing a
 * string leaves values already saved under the old key unread. Keys match exactly, so
 * "is_mobile_login" and "IS_MOBILE_LOGIN" would be two entries, and strings ending in an
 * underscore are prefixes a caller completes, e.g. COLOR_BANNER_ plus 5 gives "COLOR_BANNER_5".
 */
package com.sy277.app.config

/**
 * MMKV 键名管理
 */
object MmkvKeys {

    // ── 登录 & 用户状态 ──────────────────────────────────────────
    /** 是否通过手机号登录 */
    const val IS_MOBILE_LOGIN = "is_mobile_login"

    /** 是否需要强制手机号实名认证 */
    const val NEED_FORCE_CERTIFICATE_BY_MOBILE = "NEED_FORCE_CERTIFICATE_BY_MOBILE"

    /** 是否已强制手机号实名认证 */
    const val HAS_FORCE_CERTIFICATE_BY_MOBILE = "HAS_FORCE_CERTIFICATE_BY_MOBILE"

    /** 新老用户滞留类型 */
    const val NEW_USER_COME_BACK = "NEW_USER_COME_BACK"

    /** 是否展示老用户回归 */
    const val SHOW_OLD_USER_BACK = "SHOW_OLD_USER_BACK"

    /** 本次登录是否在国内IP */
    const val IS_CHINA_IP_INT = "IS_CHINA_IP_INT"

    /** 是否不再提示新用户引导弹窗 */
    const val NOT_SHOW_NEW_USER_DIALOG = "NOT_SHOW_NEW_USER_DIALOG"

    // ── 隐私 & 安全 ──────────────────────────────────────────────
    /** 首次隐私协议提示 */
    const val APP_FIRST_USER_PRIVACY_POLICY = "APP_FIRST_USER_PRIVACY_POLICY"

    /** 用户是否已同意隐私政策 */
    const val DIALOG_USER_PRIVACY_POLICY = "DIALOG_USER_PRIVACY_POLICY"

    /** 鸿蒙系统快捷方式权限 */
    const val HARMONY_SHORTCUT_PERMISSION = "harmony_os_shortcut_permission"

    // ── 下载相关 ─────────────────────────────────────────────────
    /** 5G 网络下是否允许下载 */
    const val DOWNLOAD_ON_5G = "DOWNLOAD_ON_5G"

    /** 是否允许不登录下载 */
    const val DOWNLOAD_NEED_LOGIN = "unlogin_download_open"

    /** 下载弹窗显示方式 */
    const val DOWNLOAD_DIALOG_SHOW = "DOWNLOAD_DIALOG_SHOW"

    /** 下载弹窗具体显示的方式 */
    const val DOWNLOAD_DIALOG_METHOD = "DOWNLOAD_DIALOG_METHOD"

    /** 系统方式下载 */
    const val DOWNLOAD_MODE_SYSTEM = "DOWNLOAD_MODE_SYSTEM"

    /** 初始化下载方式 */
    const val DOWNLOAD_MODE_INIT = "DOWNLOAD_MODE_INIT"

    // ── 云游戏 ────────────────────────────────────────────────────
    /** 云游戏流配置 */
    const val CG_STREAM_PROFILE = "CG_STREAM_PROFILE"

    /** 云游戏 UserInfo */
    const val CG_USER_INFO = "CG_USER_INFO"

    /** 用户是否关闭了云游戏弹窗 */
    const val IS_USER_CLOSE_CLOUD_GAME_POPUP = "is_user_close_cloud_game_popup"

    // ── 首页 / 导航 ───────────────────────────────────────────────
    /** 记录最后一个选中弹窗的 index */
    const val POP_INDEX = "pop_index"

    /** 用户是否关闭储存权限弹窗 */
    const val IS_STORAGE_SHOWED_LOGIN = "IS_STORAGE_SHOWED_LOGIN"

    /**
     * A separate key from IS_STORAGE_SHOWED_LOGIN and IS_STORAGE_SHOWED_KEFU, so each of the three
     * flags is stored and read on its own.
     */
    const val IS_STORAGE_SHOWED_CAMERA = "IS_STORAGE_SHOWED_CAMERA"

    const val IS_STORAGE_SHOWED_KEFU = "IS_STORAGE_SHOWED_KEFU"

    /**
     * The stored string equals the constant name, so renaming only the constant keeps existing
     * data reachable, while editing the string does not.
     */
    const val MESSAGE_TIMES = "MESSAGE_TIMES"

    /**
     * The key string matches the name exactly, including the _S suffix, and a lookup with any
     * other casing or spelling finds a different entry.
     */
    const val APP_POP_LASTTIME_S = "APP_POP_LASTTIME_S"

    /** 是否禁用最近玩过的游戏 */
    const val DISABLE_RECENT_GAME = "DISABLE_RECENT_GAME"

    /** 记录上次展示最近玩过的游戏的时间 */
    const val LAST_SHOW_TIME_RECENT_GAME = "LAST_SHOW_TIME_RECENT_GAME"

    /** 上次签到日期 */
    const val SIGNLASTDATE = "SIGN_LAST_DATE"

    /** 今日是否已签到 */
    const val TODAY_SIGNED = "TODAY_SIGNED"

    /** 视频播放开关 */
    const val IS_VIDEO_OPEN = "IS_VIDEO_OPEN"

    /**
     * A different entry from STORE_FAILED_SHOW_TIME and the IS_STORAGE_SHOWED_ keys despite the
     * similar wording; none of them share stored data.
     */
    const val IS_STORE_APP = "IS_STORE_APP"

    // ── 游戏详情 ──────────────────────────────────────────────────
    /** 游戏详情页游戏预约状态 */
    const val GAME_DETAIL_BOOK_STATUS = "GAME_DETAIL_BOOK_STATUS"

    /** 游戏预约详情 */
    const val GAME_DETAIL_BOOK = "GAME_DETAIL_BOOK"

    /** 游戏详情页当前处于的 Tab 位置 */
    const val GAME_DETAIL_TAB_INDEX = "GAME_DETAIL_TAB_INDEX"

    // ── 支付 ──────────────────────────────────────────────────────
    /** 上次支付/充值的时间 */
    const val LAST_PAY_COMPLETE_TIME = "LAST_PAY_COMPLETE_TIME"

    // ── 搜索 ──────────────────────────────────────────────────────
    /** 搜索历史 */
    const val SEARCH_HISTORY = "SEARCH_HISTORY"

    // ── 浏览器 ────────────────────────────────────────────────────
    /** 跳转浏览器的 url */
    const val BROWSER_URL = "BROWSER_URL"

    /** 浏览器游戏id */
    const val BROWSER_GAME_ID = "BROWSER_GAME_ID"

    /** h5游戏名字 */
    const val BROWSER_GAME_NAME = "BROWSER_GAME_NAME"

    /** 是不是h5游戏 */
    const val BROWSER_IS_H5_GAME = "BROWSER_IS_H5_GAME"

    const val BROWSER_GASH = "BROWSER_GASH"

    // ── 语言 & 主题 ───────────────────────────────────────────────
    /** 当前语言 */
    const val LANGUAGE = "LANGUAGE"

    /** Banner 颜色 key 前缀 */
    const val COLOR_BANNER = "COLOR_BANNER_"

    // ── APK 扩展安装 ──────────────────────────────────────────────
    /** apk 安装方式 key 前缀 */
    const val APK_EXTENDS_INSTALL_KEY = "apk_extends_install_key_"

    /** 界面方向 key 前缀 */
    const val APK_EXTENDS_ORIENTATION_KEY = "apk_extends_orientation_key_"

    /** 签名校验 key 前缀 */
    const val APK_EXTENDS_SIGNATURE_KEY = "apk_extends_signature_key_"

    // ── 版本更新 ───────────────────────────────────────────────
    const val NEW_VERSION_UPDATE = "NEW_VERSION_UPDATE"

    // ── 游戏预约 ──────────────────────────────────────────────────
    /** 新游预约点击 */
    const val NEW_GAME_BOOK_CLICK = "NEW_GAME_BOOK_CLICK"

    // ── 收藏 ──────────────────────────────────────────────────────
    const val STORE_FAILED_SHOW_TIME = "STORE_FAILED_SHOW_TIME"

    // ── 搜索框提示 ────────────────────────────────────────────────
    /** 首页搜索框提示文字 */
    const val SEARCH_TEXT = "SEARCH_TEXT"

    /** 首页搜索框提示文字最新的刷新时间 */
    const val SEARCH_TEXT_TIME = "SEARCH_TEXT_TIME"
}
