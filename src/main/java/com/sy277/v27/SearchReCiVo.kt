/*
 * Serializable element of NewGameSearchData.s_reci whose five string fields all stay null when
 * missing from the input.
 */
package com.sy277.v27

import kotlinx.serialization.Serializable

@Serializable
class SearchReCiVo {
    var s_best_title: String? = null
    var pic: String? = null
    var client_type: String? = null
    var lb_sort: String? = null
    var id_value: String? = null
}
