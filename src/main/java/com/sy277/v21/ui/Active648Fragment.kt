/*
 * Shows a pull-to-refresh list of Active648Item rows under a fixed image header, and claims a card
 * when a CardEvent arrives. onLazyInitView binds the view and wires the back and record buttons.
 * It then builds the adapter and list and calls initData, which pull-refresh calls again. initData
 * swaps the adapter contents only when the returned list is non-empty, so a null or empty result
 * keeps the rows already shown. onCardEvent is an EventBus subscriber; it needs a login and a
 * non-empty string before it calls getCardInfo, and it toasts the result.
 */
package com.sy277.v21.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.Toaster
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.VHolder
import com.sy277.app.core.data.model.game.GetCardInfoBean
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.welfare.GameWelfareFragment
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.databinding.FragmentActive648Binding
import com.sy277.app2.utils.I18nHelper
import com.sy277.base.FragmentBarControl
import com.sy277.v21.Active648DataBean
import com.sy277.v21.Active648Item
import com.sy277.v21.event.CardEvent
import com.sy277.v21.ui.holder.Active648Holder

import org.greenrobot.eventbus.Subscribe

class Active648Fragment : BaseFragment<GameViewModel>() {

    /**
     * Bound in onLazyInitView before any listener or request can touch it; the request callbacks
     * rely on that order.
     */
    lateinit var vb: FragmentActive648Binding
    lateinit var adapter: BaseRecyclerAdapter<Any>

    override fun getLayoutResId(): Int = R.layout.fragment_active648

    override fun barControl(): FragmentBarControl =
        FragmentBarControl(false, false, false, false, false)

    override fun getStateEventKey(): Nothing? = null

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        showSuccess()
        setRootBackgroundResource(R.drawable.bg_gradient_active648)
        // Binding must come before the listeners and initData below, which all read vb.
        vb = FragmentActive648Binding.bind(rootView)

        vb.ivBack.setOnClickListener { pop() }
        // Opens GameWelfareFragment with argument 1 in a holder activity, only when checkLogin
        // returns true.
        vb.tvRecord.setOnClickListener {
            if (checkLogin()) {
                FragmentHolderActivity.startFragmentInActivity(
                    _mActivity,
                    GameWelfareFragment.newInstance(1)
                )
            }
        }

        adapter = createAdapter()
        vb.xRlv.layoutManager = createLayoutManager()
        vb.xRlv.setAdapter(adapter)
        vb.xRlv.setPullRefreshEnabled(true)
        // Load-more is off and onLoadMore is empty, so one request supplies the whole list.
        vb.xRlv.setLoadingMoreEnabled(false)

        // The header occupies the top of the list, above the item rows.
        vb.xRlv.addHeaderView(createHeader())

        vb.xRlv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                initData()
            }

            override fun onLoadMore() {
            }
        })
        initData()
    }

    private fun createHeader():View{
        val img = AppCompatImageView(_mActivity)
        // Together with MATCH_PARENT width and WRAP_CONTENT height, this lets the image scale its
        // height to keep its aspect ratio at full width.
        img.adjustViewBounds = true
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        img.setImageResource(R.mipmap.active648_top)
        img.layoutParams = lp
        return img
    }

    fun createAdapter(): BaseRecyclerAdapter<Any> {
        // Only Active648Item has a holder bound; the built adapter also carries this fragment
        // under R.id.tag_fragment.
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(Active648Item::class.java, Active648Holder(_mActivity) as VHolder)
            .build().setTag(R.id.tag_fragment, this)
    }

    fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    private fun initData() {
        mViewModel.getActive648(object :OnBaseCallback<Active648DataBean>(){
            override fun onSuccess(data: Active648DataBean?) {
                // Called on both success and failure, so the refresh indicator stops whatever the
                // outcome.
                vb.xRlv.refreshComplete()
                // list may be null here because plain let is used; isNullOrEmpty covers null and
                // empty alike.
                data?.list.let { list ->
                    if(!list.isNullOrEmpty()){
                        // Clearing first makes a refresh replace the rows instead of appending to
                        // them.
                        adapter.clear()
                        adapter.addAllData(list)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                vb.xRlv.refreshComplete()
            }
        })
    }

    @Subscribe
    fun onCardEvent(e:CardEvent){
        if (checkLogin()) {
            val s = e.s
            if(s.isNotEmpty()){
                // The string is parsed as the second argument; "12" gives 12, while a non-numeric
                // value such as "abc" falls back to 0.
                mViewModel.getCardInfo(0, s.toIntOrNull() ?: 0,object:OnBaseCallback<GetCardInfoBean>(){
                    override fun onSuccess(data: GetCardInfoBean?) {
                        Toaster.show(I18nHelper.getStr(R.string.hc_claim_success))
                    }

                    override fun onFailure(message: String?) {
                        super.onFailure(message)
                        // A null failure message falls back to a string resource.
                        Toaster.show(message ?: I18nHelper.getStr(R.string.code_68a822e3))
                    }
                })
            }
        }
    }
}
