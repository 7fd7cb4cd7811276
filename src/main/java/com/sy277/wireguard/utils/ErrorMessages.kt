/*
 * Turns a tunnel failure into one line of text by walking its cause chain to the first backend or
 * config exception, then formatting that exception by its kind.
 */
package com.sy277.wireguard.utils

import com.wireguard.android.backend.BackendException
import com.wireguard.config.BadConfigException

/**
 * Readable text of a tunnel error, for the toggle_error toast.
 */
object ErrorMessages {
    operator fun get(throwable: Throwable?): String {
        var root: Throwable? = throwable
        // Stops at the innermost cause when neither kind appears in the chain.
        while (root?.cause != null && root !is BackendException && root !is BadConfigException) root = root.cause
        return when (root) {
            null -> "unknown error"
            is BackendException -> listOf(root.reason.name, *root.format.map { it.toString() }.toTypedArray())
                .joinToString(" ")
            is BadConfigException -> "${root.section} ${root.location}: ${root.reason} ${root.text ?: ""}".trim()
            else -> root.message ?: root.javaClass.simpleName
        }
    }
}
