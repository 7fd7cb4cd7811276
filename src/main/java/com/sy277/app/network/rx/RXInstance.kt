/*
 * Holds one process-wide mutable timestamp, lastTime, starting at zero.
 */
package com.sy277.app.network.rx

object RXInstance{
    var lastTime:Long = 0
}
