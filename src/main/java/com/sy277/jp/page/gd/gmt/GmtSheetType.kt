/*
 * Holds NONE plus one constant for each feature row that DetailGmtBox draws.
 */
package com.sy277.jp.page.gd.gmt

enum class GmtSheetType {
    NONE, SPEED, CLICK, WINDOW, RECORD
}
