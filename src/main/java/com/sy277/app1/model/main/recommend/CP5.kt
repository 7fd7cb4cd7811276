/*
 * A plaque slot type; its TablePlaqueVo is kept as BaseCP's data.
 */
package com.sy277.app1.model.main.recommend

class CP5(data: TablePlaqueVo) : BaseCP<TablePlaqueVo>(data)
