/*
 * Classifies a finished download by comparing the local file length with the server length plus
 * the channel block and a margin of 2.
 */
package cn.cj.dl.task.enums

/**
 * 游戏文件下载完成后的检查比对结果
 */
enum class DlV1 {
    /*
    * 文件长度 < serverLength -2
    * */
    DOWNLOAD,

    /*
    * 注释块不存在
    * */
    COMMENT_CHANNEL,

    /*
    * 下载完毕
    * */
    FINISH,
    ERROR
    ;

    companion object {
        /**
         * With serverLength 1000 and channelLength 10, file lengths 997, 1005, 1012 and 1013 give
         * DOWNLOAD, COMMENT_CHANNEL, FINISH and ERROR.
         */
        fun compare(serverLength: Long, fileLength: Long, channelLength: Int): DlV1 = when {
            serverLength - 2 > fileLength -> DOWNLOAD
            serverLength + channelLength + 2 > fileLength -> COMMENT_CHANNEL
            serverLength + channelLength + 2 == fileLength -> FINISH
            else -> ERROR
        }
    }
}
