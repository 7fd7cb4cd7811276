package com.sy277.app2.model

/**
 * Posted (sticky) when a login reply carries reward pictures to show.
 */
class PddEvent(val list: List<PddPopup>?)
