/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.sy277.app.core.data.model.game

class GameCouponListBeanExternalSyntheticBackportWithForwarding0 {
}
