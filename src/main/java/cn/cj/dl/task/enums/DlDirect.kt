package cn.cj.dl.task.enums

/**
 * 直接下载时文件长度与服务器长度的比对结果
 */
enum class DlDirect {
    DOWNLOAD,
    FINISH,
    ERROR
    ;

    companion object {
        /**
         * An unknown server length (0) can't finish: it is an ERROR.
         */
        fun compare(serverLength: Long, fileLength: Long): DlDirect = when {
            serverLength > fileLength -> DOWNLOAD
            serverLength > 0 && serverLength == fileLength -> FINISH
            else -> ERROR
        }
    }
}
