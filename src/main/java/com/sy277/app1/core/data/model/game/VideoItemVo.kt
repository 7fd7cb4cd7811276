/*
 * Wraps a list of game items so they travel as one value.
 */
package com.sy277.app1.core.data.model.game

import com.sy277.app1.model.main.recommend.TablePlaqueVo

class VideoItemVo(val list: List<TablePlaqueVo.GameItemVo>)
