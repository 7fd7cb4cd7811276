package com.sy277.v27

/**
 * The search history as stored in one string, its entries joined by "#*#"; empty entries dropped.
 */
fun String.historySplit(): List<String> = split("#*#").filter { it.isNotEmpty() }

/**
 * This text (null counts as empty) cut into pieces, each paired with whether it is an occurrence
 * of [kw] (any case), in order; without a keyword the whole text is one unmatched piece.
 */
fun String?.splitChild(kw: String): List<Pair<String, Boolean>> {
    val text = this ?: ""
    if (kw.isEmpty()) return listOf(text to false)
    val out = mutableListOf<Pair<String, Boolean>>()
    var start = 0
    while (start < text.length) {
        val i = text.indexOf(kw, start, ignoreCase = true)
        if (i < 0) break
        if (i > start) out += text.substring(start, i) to false
        out += text.substring(i, i + kw.length) to true
        start = i + kw.length
    }
    if (start < text.length) out += text.substring(start) to false
    return out
}
