/*
 * Holds the Compose state for a card purchase screen: tabs of purchasable goods, expiry text and
 * claim flags for each tab, and a paged list of records. getFlkData loads the card center from the
 * JP API, rebuilds tabs, and re-derives selectedTab and selectedGood from the stored tabIndex and
 * goodIndex. changeTab and changeGood move those indices and refresh the selection. buyFlk hands
 * the selection to PlusDialogHelper before starting JPBuyActivity, and getReward posts a claim and
 * then reloads the card data and the user.
 */
package com.sy277.app2.jp.pages.flk

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app2.jp.pages.buy.JPBuyActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.ext.toast
import com.sy277.jp.vm.BaseJPVM
import kotlinx.serialization.json.JsonElement

class FlkVM : BaseJPVM() {

    var isFlk = false
    /**
     * Shows the expiry text for the current tab, picked from flks1..flks3, and keeps the default
     * string until getFlkData replaces them.
     */
    val flk = mutableStateOf(I18nHelper.getStr(R.string.nhwktvipflk))
    private var flks1 = I18nHelper.getStr(R.string.nhwktvipflk)
    private var flks2 = I18nHelper.getStr(R.string.nhwktvipflk)
    private var flks3 = I18nHelper.getStr(R.string.nhwktvipflk)

    val flk1 = mutableStateOf(false)
    val flk2 = mutableStateOf(false)
    val flk3 = mutableStateOf(false)

    val goodIndex = mutableIntStateOf(0)
    val tabIndex = mutableIntStateOf(0)
    val tabs = mutableStateListOf<FlkItem>()
    val selectedTab = mutableStateOf<FlkItem?>(null)
    val selectedGood = mutableStateOf<FlkPrice?>(null)
    val descriptions = mutableStateListOf<String>()
    /**
     * cardTriple marks card types 1 to 3 that have a non-blank endtime, and getTriple mirrors
     * status_arr; a tab's dot is set only when both are true at its position.
     */
    private var cardTriple = Triple(false, false, false)
    private var getTriple = Triple(false, false, false)
    var page = 1
    val records = mutableStateListOf<FlkRecord>()
    /**
     * -1 means no further record page is expected; otherwise it holds records.size - 6, floored at
     * 0.
     */
    val more = mutableIntStateOf(-1)

    fun changeGood(index: Int) {
        // A missing tab or an index outside the tab's list leaves goodIndex and the selection
        // unchanged.
        if (selectedTab.value != null && (selectedTab.value?.list?.size ?: 0) > index) {
            goodIndex.intValue = index
            fresh()
        }
    }

    fun changeTab(index: Int) {
        if (tabs.isEmpty()) return
        if (tabs.size > index) {
            tabIndex.intValue = index
            selectedTab.value = tabs[index]
            // Resets to the first good of the new tab, checked against that tab's own list size.
            changeGood(0)
            // Indices 1 and 2 map to flks2 and flks3; any other index, including 0, maps to flks1.
            flk.value = when (index) {
                1 -> flks2
                2 -> flks3
                else -> flks1
            }
        }
    }

    private fun fresh() {
        selectedGood.value =
            selectedTab.value?.list?.getOrNull(goodIndex.intValue)
    }


    fun getFlkData() {
        launch {
            val params = newMap()
            params["api"] = "starcoin_vip_card_center"
            val rr = JPApiHelper.apiCallWithSerialization<FLKData>(params)
            rr.data?.let {
                it.card_info.forEach { cardInfo ->
                    cardInfo?.let { ci ->
                        if (ci.endtime != null && ci.endtime.isNotBlank()) {
                            // Set once any card has a non-blank endtime and never reset to false
                            // here; a type outside 1 to 3 still sets it but changes no text.
                            isFlk = true
                            val str =
                                I18nHelper.getStr(R.string.daoqishijian) + ci.endtime
                            when (ci.type) {
                                1 -> {
                                    cardTriple = cardTriple.copy(first = true)
                                    flks1 = str
                                }

                                2 -> {
                                    cardTriple = cardTriple.copy(second = true)
                                    flks2 = str
                                }

                                3 -> {
                                    cardTriple = cardTriple.copy(third = true)
                                    flks3 = str
                                }
                            }
                        }
                    }
                }
                flk.value = when (tabIndex.intValue) {
                    1 -> flks2
                    2 -> flks3
                    else -> flks1
                }
                // With fewer than three entries, flk1..flk3 and getTriple keep their previous
                // values.
                if (it.status_arr.size >= 3) {
                    flk1.value = it.status_arr[0] == 1
                    flk2.value = it.status_arr[1] == 1
                    flk3.value = it.status_arr[2] == 1
                    getTriple = getTriple.copy(
                        first = flk1.value,
                        second = flk2.value,
                        third = flk3.value
                    )
                }
                val rawTabs = it.amount_arr
                tabs.clear()
                // Only items with at least three goods are kept, yet dot uses the amount_arr
                // index, so if amount_arr[0] is dropped, tabs[0] gets its dot from the second
                // flags.
                rawTabs?.forEachIndexed { index, item ->
                    if (item.list.size >= 3) {
                        item.dot =
                            if (index == 1) {
                                getTriple.second && cardTriple.second
                            } else if (index == 2) {
                                getTriple.third && cardTriple.third
                            } else {
                                getTriple.first && cardTriple.first
                            }
                        tabs.add(item)
                    }
                }
                // tabIndex survives a reload; if it is beyond the new tab count, selectedTab and
                // selectedGood become null.
                selectedTab.value = tabs.getOrNull(tabIndex.intValue)
                selectedGood.value =
                    selectedTab.value?.list?.getOrNull(goodIndex.intValue)
                // Descriptions are filled only on the first load that supplies them.
                if (descriptions.isEmpty()) {
                    it.desc?.let { it1 -> descriptions.addAll(it1) }
                }
            }
        }
    }


    fun buyFlk(context: Context) {
        if (selectedGood.value != null) {
            val title = selectedTab.value?.title ?: ""
            // The purchase screen gets the selection through these static fields, so they must be
            // set before startPay.
            PlusDialogHelper.flkName = title
            PlusDialogHelper.flk = selectedGood.value
            JPBuyActivity.startPay(context, JPBuyActivity.BUY_TYPE_FLK)
        } else
            I18nHelper.getStr(R.string.code_68a82225).toast()
    }


    fun getReward() {
        launch {
            // Indexes tabs directly, so this needs loaded tabs and in-range indices or it throws.
            val goodsId = tabs[tabIndex.intValue].list[goodIndex.intValue].id
            val params = newMap()
            params["api"] = "starcoin_get_vip_card_daily_reward"
            params["goods_id"] = goodsId.toString()
            val model = JPApiHelper.apiCallWithSerialization<JsonElement>(params)
            ToastT.show(model.msg)
            // Reloads so that dots, flags and expiry text reflect the claim.
            getFlkData()
            freshUser()
        }
    }

    fun getFlkRecord() {
        launch {
            val p = newMap()
            p["api"] = "starcoin_vip_card_record"
            p["page"] = page.toString()
            val mdl = JPApiHelper.apiCallWithSerialization<List<FlkRecord>>(p)
            mdl.data?.let {
                // A page of 8 or more is taken as full, so another page is assumed.
                val hasMore = it.size >= 8
                if (page == 1)
                    records.clear()
                records.addAll(it)
                // Example: two full pages of 8 give 16 records, so more becomes 10.
                more.intValue =
                    if (hasMore) Math.max(0, records.size - 6) else -1
            }
        }
    }

    fun getFlkRecordMore() {
        // The counter is raised before fetching; a refresh needs page set back to 1 so that the
        // records get replaced.
        page++
        getFlkRecord()
    }

    /**
     * Always returns false.
     */
    fun canBuyHight(): Boolean {
        return false
    }
}
