package com.sy277.v24

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The package name (pn) of a game's APK, by game id (ApkDBHelper.getPackageName).
 */
@Entity
class ApkInfoModel(
    @Id
    var id: Long = 0,
    var gameId: Long = 0L,
    var pn: String? = null,
)
