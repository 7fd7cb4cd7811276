package com.sy277.app.core.view.game

import com.sy277.base.AbsRepository

/**
 * The download manager's repository: its downloads are kept by DlManager, not fetched.
 */
class DownloadRepository : AbsRepository()
