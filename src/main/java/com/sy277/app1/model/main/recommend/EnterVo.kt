/*
 * Wraps a required, non-null list of icon menu items given at construction.
 */
package com.sy277.app1.model.main.recommend

class EnterVo(
    var data:List<IconMenuListItem>
)
