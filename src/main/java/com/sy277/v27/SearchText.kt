package com.sy277.v27

/**
 * The search history as stored in one string, its entries joined by "#*#"; empty entries dropped.
 */
fun String.historySplit(): List<String> = split("#*#").filter { it.isNotEmpty() }

/**
 * This text cut into pieces, each paired with whether it is an occurrence of [kw] (any case), in
 * order; without a keyword the whole text is one unmatched piece.
 */
fun String.splitChild(kw: String): List<Pair<String, Boolean>> {
    if (kw.isEmpty()) return listOf(this to false)
    val out = mutableListOf<Pair<String, Boolean>>()
    var start = 0
    while (start < length) {
        val i = indexOf(kw, start, ignoreCase = true)
        if (i < 0) break
        if (i > start) out += substring(start, i) to false
        out += substring(i, i + kw.length) to true
        start = i + kw.length
    }
    if (start < length) out += substring(start) to false
    return out
}
