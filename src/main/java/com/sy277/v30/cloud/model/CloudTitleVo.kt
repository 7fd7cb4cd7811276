package com.sy277.v30.cloud.model

/**
 * A section title in the cloud game list.
 */
class CloudTitleVo(val title: String)
