/*
 * Two list item holders share the detail_holder_text layout and one holder class that finds the
 * tv_text view. The title item shows the comment heading in bold, and the footer item shows the
 * load-complete text small and centred. Neither reads any field of its item.
 */
package com.sy277.app1.view.detail

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app1.model.game.DetailFooterVo
import com.sy277.app1.model.game.DetailTitleVo

/** The heading above a game's comments. */
class DetailTitleHolder(c: Context?) : AbsItemHolder<DetailTitleVo, DetailTextHolder>(c) {
    override fun getLayoutResId(): Int = R.layout.detail_holder_text

    override fun createViewHolder(view: View?): DetailTextHolder = DetailTextHolder(view)

    override fun onBindViewHolder(holder: DetailTextHolder, item: DetailTitleVo) {
        holder.tv?.text = getS(R.string.detail_comment_title)
        holder.tv?.setTypeface(null, Typeface.BOLD)
    }
}

/** The end of a game's comments. */
class DetailFooterHolder(c: Context?) : AbsItemHolder<DetailFooterVo, DetailTextHolder>(c) {
    override fun getLayoutResId(): Int = R.layout.detail_holder_text

    override fun createViewHolder(view: View?): DetailTextHolder = DetailTextHolder(view)

    override fun onBindViewHolder(holder: DetailTextHolder, item: DetailFooterVo) {
        holder.tv?.text = getS(R.string.xc_load_complete)
        holder.tv?.gravity = Gravity.CENTER
        holder.tv?.textSize = 12f
    }
}

class DetailTextHolder(view: View?) : AbsHolder(view) {
    /**
     * This is null when the view or its tv_text child is missing, and the binders then skip every
     * setting through their safe calls.
     */
    val tv: TextView? = view?.findViewById(R.id.tv_text)
}
