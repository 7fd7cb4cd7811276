package com.sy277.v26.holder

/**
 * A grey gap between two sections of a list.
 */
class SpaceBean
