package cn.cj.dl.task.enums

/**
 * 下载计划：渠道号如何写入安装包
 */
enum class DlType(val plan: Int) {
    /** 渠道号写在 zip 注释里（仅 V1 签名的包） */
    V1_ZIP_COMMENT(1),

    /** 整包下载，完成后把渠道号写入 V2 签名块 */
    V2_APK_OLD(2),

    /** 分段下载，下载时把渠道号写入 V2 签名块 */
    V2_APK_BLOCK(3),

    /** 直接下载，不写渠道号 */
    DIRECT(4)
    ;

    companion object {
        /** 0 (no plan known) and unknown values give V2_APK_BLOCK. */
        fun get(plan: Int): DlType = entries.firstOrNull { it.plan == plan } ?: V2_APK_BLOCK
    }
}
