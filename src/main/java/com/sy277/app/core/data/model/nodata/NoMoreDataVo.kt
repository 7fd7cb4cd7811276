package com.sy277.app.core.data.model.nodata

/**
 * The last row of a list that has no more pages.
 */
class NoMoreDataVo
