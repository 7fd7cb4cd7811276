/*
 * Lists games from GameViewModel.getLimitCouponGameList in a three-column grid, with a search
 * header above the list. initView wires up the header, turns off paging and refresh, and starts an
 * unfiltered load. getGameList runs every request: the first load and each non-blank search from
 * the search button. Any non-empty result with no keyword is cached in mData, so emptying the
 * search box puts that list back without a new request. Each result replaces the adapter contents
 * through clearData, addAllData and notifyData. llEmpty is shown when a keyword search finds
 * nothing or a request fails.
 */
package com.sy277.v25.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.VHolder
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.databinding.HeaderCouponLimitBinding
import com.sy277.app2.utils.I18nHelper
import com.sy277.v25.holder.CouponLimitGameHolder

/**
 * 代金券限制使用游戏
 */
class CouponLimitInfoFragment : BaseListFragment<GameViewModel>() {
    /**
     * Holds the last non-empty result loaded without a keyword; the TextWatcher copies it back
     * into the list when the search text is emptied.
     */
    var mData: List<GameInfoVo>? = null
    var hvb: HeaderCouponLimitBinding? = null
    /**
     * Time in milliseconds of the last accepted request. It starts at 0, so the first call always
     * passes the throttle check.
     */
    private var lastClick: Long = 0

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(I18nHelper.getStr(R.string.daijinquanxianzhishiyongshuoming))
        hvb = HeaderCouponLimitBinding.inflate(layoutInflater)
        hvb?.btnClear?.setOnClickListener {
            hvb?.etSearch?.setText("")
        }

        hvb?.btnSearch?.setOnClickListener {
            // Trimming turns input made only of spaces into an empty keyword, so it shows the
            // error toast and sends no request.
            val kw = hvb?.etSearch?.text?.trim()?.toString() ?: ""
            if (kw.isNotEmpty()) {
                getGameList(kw)
            } else {
                ToastT.error(I18nHelper.getStr(R.string.code_68a82346))
            }
        }

        addHeaderView(hvb?.root)

        // With paging and pull-to-refresh off, the list changes only through getGameList and the
        // TextWatcher.
        setLoadingMoreEnabled(false)
        setPullRefreshEnabled(false)

        // Shows the content state at once; onAfter calls it again when each request ends.
        showSuccess()

        // This first load has no keyword, so a non-empty result fills mData.
        getGameList()
    }

    private fun getGameList(gameKeyword: String? = null) {
        val currentTime = System.currentTimeMillis()
        // Throttle repeated requests within 500 ms
        if (currentTime - lastClick > 500) {
            // Only accepted calls move lastClick forward. Example: calls at 1000, 1400 and 1600 ms
            // run, are rejected with a warning (400 ms gap), and run (600 ms gap since 1000).
            lastClick = currentTime
            hvb?.llEmpty?.visibility = View.GONE
            hvb?.etSearch?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(c: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(c: CharSequence?, i: Int, i1: Int, i2: Int) {}
                // Only a fully empty box restores the cached list; partial edits leave the current
                // results in place.
                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null && editable.isEmpty()) {
                        hvb?.llEmpty?.visibility = View.GONE
                        clearData()
                        addAllData(mData)
                        notifyData()
                    }
                }
            })
            // A null keyword is sent as an empty string, and only page 1 is ever requested.
            mViewModel?.getLimitCouponGameList(gameKeyword ?: "", 1, object : OnBaseCallback<List<GameInfoVo>>() {
                override fun onBefore() {
                    super.onBefore()
                    hvb?.llEmpty?.visibility = View.GONE
                }

                override fun onAfter() {
                    super.onAfter()
                    showSuccess()
                }

                override fun onSuccess(d: List<GameInfoVo>?) {
                    // A null or empty result from a keyword search empties the list and shows the
                    // empty view.
                    if (d?.isNotEmpty() == true) {
                        // Search results are never cached, so the unfiltered list in mData
                        // survives any number of searches.
                        if (gameKeyword.isNullOrBlank()) {
                            mData = d
                        }
                        clearData()
                        addAllData(d)
                        notifyData()
                    } else if (!gameKeyword.isNullOrBlank()) {
                        clearData()
                        notifyData()
                        hvb?.llEmpty?.visibility = View.VISIBLE
                    }
                }

                // Unlike onSuccess, a failure clears the list and shows the empty view whether or
                // not a keyword was given.
                override fun onFailure(message: String?) {
                    super.onFailure(message)
                    ToastT.error(I18nHelper.getStr(R.string.code_68a82348))
                    clearData()
                    notifyData()
                    hvb?.llEmpty?.visibility = View.VISIBLE
                }
            })
        } else {
            ToastT.warning(I18nHelper.getStr(R.string.code_68a82347))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): BaseRecyclerAdapter<*> {
        // Every GameInfoVo item is drawn by CouponLimitGameHolder. The adapter is tagged with this
        // fragment under R.id.tag_fragment.
        return BaseRecyclerAdapter.Builder<Any?>()
            .bind(GameInfoVo::class.java, CouponLimitGameHolder(_mActivity) as VHolder)
            .build().setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(_mActivity, 3)
    }

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }

    override fun getStateEventKey(): Void? {
        return null
    }
}
