package com.sy277.app.db.table.search

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A search kept in the local database (DBUtils.getSearchBox).
 */
@Entity
class SearchGameVo(
    @Id
    var id: Long = 0,
)
