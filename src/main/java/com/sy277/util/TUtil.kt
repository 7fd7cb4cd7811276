package com.sy277.util

import java.lang.reflect.ParameterizedType

object TUtil {

    @JvmStatic
    fun <T> checkNotNull(t: T?): T = t ?: throw NullPointerException()

    /**
     * A new instance of the class that [o]'s class (or the nearest generic superclass) passes as
     * its type argument [i], made by its no-argument constructor; null when there is none.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getNewInstance(o: Any, i: Int): T? {
        var c: Class<*>? = o.javaClass
        while (c != null && c != Any::class.java) {
            val type = c.genericSuperclass
            if (type is ParameterizedType) {
                val arg = type.actualTypeArguments.getOrNull(i)
                val cls = (arg as? ParameterizedType)?.rawType ?: arg
                if (cls is Class<*>) {
                    return try {
                        cls.getDeclaredConstructor().newInstance() as T
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            c = c.superclass
        }
        return null
    }
}
