package com.sy277.app.core.data.model.mainpage.boutique

/**
 * A game of a featured block; held by MiLu2, whose entries no screen reads yet.
 */
class BoutiqueGameVo
