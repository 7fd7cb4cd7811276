package com.sy277.app1.model.main.recommend

/**
 * A plaque slot of a home list; the holder shows [data] and a tap jumps where it points.
 */
open class BaseCP<T : TablePlaqueVo>(val data: T)
