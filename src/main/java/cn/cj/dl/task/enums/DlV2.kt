package cn.cj.dl.task.enums

/**
 * V2 分块下载：文件写到哪一段。
 * 文件布局：[0, signingBlock) 条目 | [signingBlock, cod) 签名块 | [cod, eod) 中央目录 | [eod, serverLength) EOCD；
 * 写入渠道后签名块长 offset 字节，其后各段随之后移。签名块与 EOCD 一次写完，停在其中的长度是 ERROR。
 */
enum class DlV2 {
    HEAD,
    SIGN,
    COD,
    EOD,
    FINISH,
    ERROR
    ;

    companion object {
        fun compare(serverLength: Long, fileLength: Long, offset: Long, signingBlock: Long, cod: Long, eod: Long): DlV2 = when {
            fileLength < signingBlock -> HEAD
            fileLength == signingBlock -> SIGN
            fileLength >= cod + offset && fileLength < eod + offset -> COD
            fileLength == eod + offset -> EOD
            fileLength == serverLength + offset -> FINISH
            else -> ERROR
        }
    }
}
