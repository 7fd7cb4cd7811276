/*
 * Shows a titled, scrolling list of customer-service entries that are passed in through fragment
 * arguments. newInstance packs a title, a start position and the items into a Bundle. initView
 * sets the action bar, binds the layout and then calls doInitOnCreate, which reads those arguments
 * back, builds a KefuItemAdapter over the list and scrolls to the start position. Each row's
 * holder fills a title and content and gives its tag view a rounded drawable in the primary color.
 */
package com.sy277.app.core.view.kefu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import android.graphics.drawable.GradientDrawable

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.kefu.KefuItemBean
import com.sy277.app.core.data.model.kefu.NewKeFuViewModel
import com.sy277.app.databinding.FragmentKefuItemBinding

class KefuItemFragment : BaseFragment<NewKeFuViewModel>() {
    lateinit var vb: FragmentKefuItemBinding
    private var mRecyclerView: RecyclerView? = null
    private var position = 0
    /**
     * Stays null when the arguments carry no list; the adapter then reports zero items.
     */
    var itemsBeans:ArrayList<KefuItemBean.ItemsBean?>?=null
    private var mTitle = ""
    override fun getLayoutResId(): Int {
        return R.layout.fragment_kefu_item
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun getStateEventKey(): Any? {
        return null
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.kefuzhongxin), true)
        setTitleBottomLine(View.GONE)
        // Must run before doInitOnCreate, which reads vb.rlv; touching the lateinit vb earlier
        // would throw.
        vb = FragmentKefuItemBinding.bind(rootView)
        doInitOnCreate()
    }

    private fun doInitOnCreate() {
        val bundle = this.arguments
        mTitle = bundle?.getString("title") ?: ""
        // Missing arguments give position 0 and an empty title.
        position = bundle?.getInt("position", 0) ?: 0
        itemsBeans = bundle?.getParcelableArrayList("itemsBeans")

        setTitle(mTitle)

        mRecyclerView = vb.rlv
        val layoutManager = LinearLayoutManager(_mActivity)
        mRecyclerView?.layoutManager = layoutManager
        val adapter = KefuItemAdapter(itemsBeans)
        mRecyclerView?.adapter = adapter

        // -1 skips the scroll. Any other value puts that index at the top with zero offset, so
        // position 3 shows the fourth entry first.
        if (position != -1) {
            adapter.notifyDataSetChanged()
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    companion object {
        fun newInstance(title: String, position: Int,itemsBeans:List<KefuItemBean.ItemsBean?>?): KefuItemFragment {
            val args = Bundle()
            val fragment = KefuItemFragment()
            args.putString("title", title)
            args.putInt("position", position)
           // With a null list no key is written, so getParcelableArrayList later returns null. The
           // items are copied into an ArrayList because putParcelableArrayList takes that type.
           itemsBeans?.let{
                val arr=ArrayList<KefuItemBean.ItemsBean?>()
                arr.addAll(it)
                args.putParcelableArrayList("itemsBeans", arr)
           }
            fragment.arguments = args
            return fragment
        }
    }


    class KefuItemAdapter(itemsBean:ArrayList<KefuItemBean.ItemsBean?>?) :
        RecyclerView.Adapter<KefuItemHolder>() {

        var itemsBeans:ArrayList<KefuItemBean.ItemsBean?>?=itemsBean


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KefuItemHolder {
            val view = LayoutInflater.from((parent.context))
                .inflate(R.layout.item_kefu_detail, null)
            return KefuItemHolder(view)
        }

        override fun onBindViewHolder(holder: KefuItemHolder, position: Int) {

            // A null entry leaves the row's views unchanged.
            val itemBean= itemsBeans?.get(position)
            itemBean?.let {
                holder.setData(it)
            }


        }

        override fun getItemCount(): Int {
            return itemsBeans?.size ?: 0
        }
    }

    class KefuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * The !! and the casts throw when the holder is created if item_kefu_detail lacks these
         * ids or the views are of another type.
         */
        private val mViewTag: View = itemView.findViewById<View>(R.id.view_tag)!!
        private val mTvTitle = itemView.findViewById<View>(R.id.tv_title) as AppCompatTextView
        private val mTvContent = itemView.findViewById<View>(R.id.tv_content) as AppCompatTextView

        init {
            val drawable = GradientDrawable()
            //这里写背景的各个属性
            drawable.cornerRadius = 5 * ScreenUtils.getScreenDensity()
            drawable.setColor(ContextCompat.getColor(Utils.getApp(), R.color.colorPrimary))
            mViewTag.background = drawable

        }

        fun setData(itemsBean: KefuItemBean.ItemsBean?) {
            if (itemsBean != null) {
                mTvTitle.text = itemsBean.title1
                mTvContent.text = itemsBean.content
            }
        }

    }
}
