/*
 * A plaque slot type whose TablePlaqueVo sits in BaseCP's data.
 */
package com.sy277.app1.model.main.recommend

class CP2(data: TablePlaqueVo) : BaseCP<TablePlaqueVo>(data)
