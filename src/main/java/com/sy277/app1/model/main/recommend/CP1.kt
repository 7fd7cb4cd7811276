/*
 * Another plaque slot type, holding its TablePlaqueVo in BaseCP's data.
 */
package com.sy277.app1.model.main.recommend

class CP1(data: TablePlaqueVo) : BaseCP<TablePlaqueVo>(data)
