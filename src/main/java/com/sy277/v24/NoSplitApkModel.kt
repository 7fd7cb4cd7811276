package com.sy277.v24

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A game whose APK is downloaded whole, not split (ApkDBHelper.checkNeed / insert).
 */
@Entity
class NoSplitApkModel(
    @Id
    var id: Long = 0,
    var gameId: Int = 0,
)
