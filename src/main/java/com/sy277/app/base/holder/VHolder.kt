package com.sy277.app.base.holder

/** Any item holder, whatever its item and view holder. */
typealias VHolder = AbsItemHolder<*, *>
