package com.sy277.app1.model.main.recommend

/**
 * The row of fixed entries (BtEnterHolder draws them all from resources).
 */
class BtEnterVo
