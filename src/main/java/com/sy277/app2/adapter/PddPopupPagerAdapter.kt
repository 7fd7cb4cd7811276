/*
 * Binds a list of popup entries to pages that each show one image loaded with Glide. If an entry
 * has a non-blank type, tapping its image first runs the cb callback. It then opens the welfare,
 * currency or coupon fragment in FragmentHolderActivity according to that type. A null entry
 * leaves a blank page that does not respond to taps.
 */
package com.sy277.app2.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.currency.CurrencyMainFragment
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment
import com.sy277.app2.model.PddPopup
import com.sy277.v30.welfare.WelfareMainFragment

/**
 * context is the Activity used to start the fragment host. cb runs on every tap of an entry with a
 * non-blank type, before any navigation.
 */
class PddPopupPagerAdapter(
    private val context: Activity,
    private val list: List<PddPopup?>,
    private val cb: () -> Unit,
) : RecyclerView.Adapter<PddPopupPagerAdapter.PddPopupPagerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PddPopupPagerViewHolder {
        return PddPopupPagerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_image_preview, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: PddPopupPagerViewHolder, position: Int) {
        // Holders are reused, so the previous image load and click listener are cleared first.
        // Otherwise a recycled page could show another entry's image or open its screen.
        Glide.with(holder.imageView.context).clear(holder.imageView)
        holder.imageView.setOnClickListener(null)
        val model = list[position] ?: return
        if (!model.img.isNullOrBlank())
            Glide.with(holder.imageView.context).load(model.img).into(holder.imageView)
        // An entry with an image but no type shows the picture without reacting to taps.
        if (model.type.isNullOrBlank()) return
        holder.imageView.setOnClickListener {
            cb()
            // A type other than these three values still runs cb, but nothing is opened.
            when (model.type) {
                "flb" -> FragmentHolderActivity.startFragmentInActivity(
                    context,
                    WelfareMainFragment()
                )
                "coin" -> FragmentHolderActivity.startFragmentInActivity(
                    context,
                    CurrencyMainFragment()
                )
                "coupon" -> FragmentHolderActivity.startFragmentInActivity(
                    context,
                    MyCouponsListFragment()
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class PddPopupPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation fail immediately if the inflated layout has no view with
         * this id.
         */
        val imageView: ImageView = itemView.findViewById(R.id.imageView)!!
    }
}
