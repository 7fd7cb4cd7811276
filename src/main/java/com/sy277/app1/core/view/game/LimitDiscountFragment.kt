/*
 * Shows the limited-discount games for one id passed in the arguments, with a header image and
 * countdown text above the rows and a static footer below them. initView reads the id and attaches
 * the header and footer. Both lazyLoad and pull-to-refresh call getNetWorkData, which asks
 * GameViewModel for the container and fills the header and rows, or shows an empty-state row. hbd
 * is only assigned by getHeaderView inside initView, so the request callbacks that touch it depend
 * on initView having run first.
 */
package com.sy277.app1.core.view.game

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.databinding.LimitFragmentBottomBinding
import com.sy277.app.databinding.LimitFragmentHeaderBinding
import com.sy277.app.glide.GlideUtils
import com.sy277.app1.core.view.game.holder.LimitDiscountItemHolder
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataGameVo
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataVo
import com.sy277.app2.utils.I18nHelper
import java.math.BigDecimal

class LimitDiscountFragment : BaseListFragment<GameViewModel>() {
    lateinit var hbd: LimitFragmentHeaderBinding
    private var eId: String = ""

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        // The id falls back to an empty string when the arguments or the key are missing, and it
        // is sent as it is in every request.
        eId = arguments?.getString("id", "") ?: ""
        initActionBackBarAndTitle(R.string.xianshizhekou)
        setPullRefreshEnabled(true)
        // Only pull-to-refresh is on, because a single request returns the whole list and nothing
        // is paged.
        setLoadingMoreEnabled(false)
        val header: View = getHeaderView()
        val footer: View = getFootView()
        mRecyclerView.setBackgroundColor(ActivityCompat.getColor(_mActivity, R.color.cf4))
        mRecyclerView.addHeaderView(header)
        // The footer is static; loading-more is disabled, so the callbacks do nothing
        mRecyclerView.setFootView(footer, object : CustomFooterViewCallBack {
            override fun onLoadingMore(yourFooterView: View?) {
            }

            override fun onLoadMoreComplete(yourFooterView: View?) {
            }

            override fun onSetNoMore(yourFooterView: View?, noMore: Boolean) {
            }
        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        getNetWorkData()
    }

    private fun getHeaderView(): View {
        hbd = LimitFragmentHeaderBinding.inflate(layoutInflater)
        // The header image is 340pt wide in pixels, and its height keeps a 750:326 ratio using
        // integer math, so 750 px wide gives 326 px high and 700 px gives 304 (truncated from
        // 304.26).
        val wX = AdaptScreenUtils.pt2Px(340f)
        val wH = wX * 326 / 750
        hbd.ivTop.layoutParams = ConstraintLayout.LayoutParams(wX, wH)
        return hbd.root
    }

    private fun getFootView(): View {
        return LimitFragmentBottomBinding.inflate(layoutInflater).root
    }


    override fun createAdapter(): BaseRecyclerAdapter<*> {
        // Rows are matched to holders by their class, so the only rows that can render are game
        // entries, no-more markers and empty-state markers.
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(
                LimitDiscountContainerDataGameVo::class.java,
                LimitDiscountItemHolder(_mActivity)
            )
            .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(context))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(context))
            .build()
    }

    override fun onRefresh() {
        super.onRefresh()
        getNetWorkData()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    private fun getNetWorkData() {
        if (mViewModel != null) {
            mViewModel!!.getLimitDiscountGameContainer(eId, object :
                OnBaseCallback<LimitDiscountContainerDataVo?>() {
                override fun onFailure(msg: String?) {
                    super.onFailure(msg)
                    // A failure replaces the rows with an empty-state row, and onAfter still ends the refresh.
                    clearData()
                    addData(EmptyDataVo(R.mipmap.img_empty_data_2))
                }

                override fun onSuccess(data: LimitDiscountContainerDataVo?) {
                    // A null payload returns before clearData, so the rows already on screen stay
                    // and notifyData is not called.
                    if (null == data) return

                    clearData()
                    val list = data.list
                    if (null != list && list.isNotEmpty()) {
                        // A pic_url from the server takes priority, and otherwise the first game's
                        // flash_type chooses between two bundled header images.
                        if (!data.pic_url.isNullOrEmpty()) {
                            GlideUtils.loadNormalImage(
                                _mActivity,
                                data.pic_url ?: "",
                                hbd.ivTop
                            )
                        } else {
                            if (list[0].flash_type == "2") {
                                hbd.ivTop.setImageResource(R.mipmap.ic_limit_discount_top)
                            } else {
                                hbd.ivTop.setImageResource(R.mipmap.ic_limit_discount_top2)
                            }
                        }

                        var str = ""
                        // extend_endtime is read as a seconds string, which BigDecimal also
                        // accepts in exponent form. It is turned into milliseconds, and
                        // subtracting the current time gives the milliseconds left. A null value
                        // counts as 0, which makes the result negative.
                        val end = BigDecimal(data.extend_endtime ?: "0").toPlainString().toLong()*1000 - System.currentTimeMillis()
                        val days = (end) / (1000 * 60 * 60 * 24)//算出天数
                        val hours1: Long = (end) % (1000 * 60 * 60 * 24)
                        val hours = (hours1) / (1000 * 60 * 60)//算出小时
                        // Despite its name, minutes holds the milliseconds left below a full hour.
                        // For example, 2 days 5 h 30 min is 192,600,000 ms, which gives days 2,
                        // hours 5 and minutes 1,800,000.
                        val minutes = (hours1) % (1000 * 60 * 60)
                        // 23 full hours plus a partial hour round up into one more day.
                        val carry = minutes > 0 && hours == 23L

                        // In that example the day text is built first and then passed into the
                        // hour text as hours + 1 = 6, so a partial hour is rounded up. With 0
                        // days, 23 h and some minutes left, carry shows 1 day and no hours. An
                        // exact hour count with no remainder shows no hour text. When the time has
                        // run out, every part is zero or negative and the text stays empty.
                        if (days > 0 || carry) {
                            str = I18nHelper.getStr1(R.string.code_68a82187, days + (if (carry) 1 else 0))
                        }
                        if (minutes > 0 && !carry) {
                            str = I18nHelper.getStr1(R.string.code_68a82188, str, hours + 1)
                        }
                        hbd.tvTime.text = str
                        addAllData(list)
                    } else {
                        addData(EmptyDataVo(R.mipmap.img_empty_data_2))
                    }
                    notifyData()

                }

                override fun onAfter() {
                    super.onAfter()
                    refreshAndLoadMoreComplete()
                }
            })
        }
    }

    override fun getStateEventKey(): Void? {
        return null
    }

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }

    companion object {
        /**
         * The id is stored under "id", which is the key initView reads back.
         */
        fun newInstance(id: String): LimitDiscountFragment {
            val bundle = Bundle()
            bundle.putString("id", id)

            val gameActivityFragment = LimitDiscountFragment()
            gameActivityFragment.arguments = bundle
            return gameActivityFragment
        }
    }
}
