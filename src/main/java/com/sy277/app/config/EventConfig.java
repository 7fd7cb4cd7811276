/*
 * Integer codes that identify event types passed between components. The leading digits group
 * them: 1xxxx for network state, 2xxxx for app actions such as downloads, sharing and new-game
 * posts, and 8xxxx for page state.
 */
package com.sy277.app.config;

/**
 * 事件类型编号
 */
public class EventConfig {
    /**
     * 刷新模块数据请求URL
     */
    public static final int REFRESH_API_SERVICE_EVENT_CODE=20001;
    /**
     * 微信分享回调
     */
    public static final int SHARE_WECHAT_CALLBACK_EVENT_CODE=20011;
    /**
     * 添加下载任务
     */
    public static final int ACTION_ADD_DOWNLOAD_EVENT_CODE=20020;
    /**
     * 读取下载任务列表
     */
    public static final int ACTION_READ_DOWNLOAD_EVENT_CODE=20021;
    /**
     * 应用安装状态变更消息
     */
    public static final int APP_INSTALL_EVENT_CODE=20030;
    /**
     * 发送新游问题
     */
    public static final int POST_NEW_GAME_QUESTION_EVENT_CODE=20050;

    /**
     * Answer counterpart of the new-game question code, one above it.
     */
    public static final int POST_NEW_GAME_ANSWER_EVENT_CODE=20051;

    /**
     * 网络链接正常
     */
    public static final int NET_STATE_OK_EVENT_CODE=10001;
    /**
     * 网络断开
     */
    public static final int NET_STATE_ERROR_EVENT_CODE=10002;

    /**
     * 页面状态监听
     */
    public static final int PAGE_STATE_EVENT_CODE=80000;
    /**
     * 设置试玩页游最后访问ID
     */
    public static final int REFRESH_TRY_GAME_LAST_ID_EVENT_CODE=20040;

    /**
     * Declared last but numbered between 20001 and 20011, so every code must stay distinct for
     * receivers to tell events apart.
     */
    public static final int SHARE_INVITE_EVENT_CODE=20010;
}
