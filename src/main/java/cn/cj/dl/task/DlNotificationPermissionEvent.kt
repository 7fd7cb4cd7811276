package cn.cj.dl.task

/**
 * EventBus 事件：通知权限未授予，下载进度通知不会显示
 */
class DlNotificationPermissionEvent
