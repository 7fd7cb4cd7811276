package com.sy277.app.core.data.model.kefu

import android.os.Parcel
import android.os.Parcelable

/**
 * One category of the support centre's questions: its title and its entries, which
 * KefuItemFragment lists (passed to it as parcels).
 */
class KefuItemBean(val title: String, val items: List<ItemsBean?>) {

    /** A question (title1) with its answer (content). */
    class ItemsBean(val title1: String, val content: String) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title1)
            dest.writeString(content)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ItemsBean> {
            override fun createFromParcel(source: Parcel): ItemsBean =
                ItemsBean(source.readString() ?: "", source.readString() ?: "")

            override fun newArray(size: Int): Array<ItemsBean?> = arrayOfNulls(size)
        }
    }

    companion object {
        /** The category of a question group of the support centre. */
        fun of(group: KefuQuestionGroupData) = KefuItemBean(group.name, group.list.map { ItemsBean(it.question, it.answer) })
    }
}
