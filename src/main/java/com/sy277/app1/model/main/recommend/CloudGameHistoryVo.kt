/*
 * Holder for a reassignable, nullable list of HistoryCloudGameVo entries, with no Serializable
 * annotation.
 */
package com.sy277.app1.model.main.recommend

class CloudGameHistoryVo(var list: List<HistoryCloudGameVo>? = null)
