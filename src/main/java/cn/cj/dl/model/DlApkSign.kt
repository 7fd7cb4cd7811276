package cn.cj.dl.model

import cn.cj.dl.db.DlDB
import cn.cj.dl.task.DlManager
import cn.cj.dl.task.enums.DlType
import kotlinx.serialization.Serializable

/**
 * 服务器给出的安装包签名信息（偏移量均相对文件开头）
 *
 * @param signingBlock APK 签名块的偏移量
 * @param signingBlockSize 签名块的长度字段（签名块长度减去这 8 字节）
 * @param cod 中央目录的偏移量
 * @param eod EOCD 的偏移量
 * @param blocks 签名块中的 ID-值 对
 * @param empty 签名块中的填充对，可放入渠道号
 */
@Serializable
class DlApkSign(
    var gameId: Long = 0L,
    val signingBlock: Long = 0L,
    val signingBlockSize: Long = 0L,
    val cod: Long = 0L,
    val eod: Long = 0L,
    val blocks: List<Block>? = null,
    val empty: Block? = null,
) {
    /**
     * @param offset 长度字段的偏移量
     * @param size 长度字段的值（ID 4 字节加值的长度）
     */
    @Serializable
    class Block(val id: Long = 0L, val offset: Long = 0L, val size: Long = 0L)

    fun put() = DlDB.put(DlDB.APK_SIGN, gameId, DlManager.sJson.encodeToString(serializer(), this))

    fun plan(): Int = if (signingBlock > 0 && cod > 0 && eod > 0 && !blocks.isNullOrEmpty()) {
        DlType.V2_APK_BLOCK.plan
    } else {
        DlType.V1_ZIP_COMMENT.plan
    }

    /**
     * How many bytes the signing block grows by when a channel of channelSize bytes goes in: 0 when
     * the padding pair has room for the channel pair and a padding pair of its own, else the
     * shortfall rounded up to 4096, the alignment the padding keeps.
     */
    fun offset(channelSize: Int): Long {
        val room = if ((empty?.offset ?: 0L) > 0) empty!!.size else 0L
        val need = channelSize + 24 - room - if (room > 0) 8 else 0
        return if (need <= 0) 0L else (need + 4095) / 4096 * 4096
    }

    companion object {
        fun get(gameId: Long): DlApkSign? =
            DlDB.get(DlDB.APK_SIGN, gameId)?.let { DlManager.sJson.decodeFromString(serializer(), it) }
    }
}
