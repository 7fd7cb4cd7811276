package com.sy277.app.ui.pay

import kotlin.comparisons.compareValues

/** Comparator for sorting triples by their third value, descending */
class HdDescriptionsComparator<T> : Comparator<Triple<*, *, Int>> {
    /**
     * The arguments are swapped so higher third values sort first, e.g. 5 before 2.
     */
    override fun compare(o1: Triple<*, *, Int>, o2: Triple<*, *, Int>): Int =
        compareValues(o2.third, o1.third)
}
