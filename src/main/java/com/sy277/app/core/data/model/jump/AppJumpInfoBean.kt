package com.sy277.app.core.data.model.jump

/**
 * A jump the app builds itself (a page type and its arguments), or an ad banner's picture with the
 * jump it makes.
 */
class AppJumpInfoBean(page_type: String?, param: ParamBean?) : AppBaseJumpInfoBean(page_type, param) {
    var pic: String = ""
}
