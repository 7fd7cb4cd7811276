/*
 * Carries one competition ranking entry, decodable with kotlinx.serialization and passable between
 * Android components as a Parcel. The Parcel holds no field tags, so writeToParcel and
 * CREATOR.createFromParcel depend on writing and reading the fields in the same order.
 */
package com.sy277.app.core.data.model.tryplay

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CompetitionInfoVo(
    val ranking: Int = 0,
    val reward_integral: Int = 0,//可领取的积分
    val tid: Int = 0,
    val username: String = "",
    val get_time: String = "",
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.ranking)
        dest.writeInt(this.reward_integral)
        dest.writeInt(this.tid)
        dest.writeString(this.username)
        dest.writeString(this.get_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompetitionInfoVo> {
        /**
         * Reads the three ints, then the two strings, in the order writeToParcel wrote them; a
         * null string becomes an empty string.
         */
        override fun createFromParcel(parcel: Parcel): CompetitionInfoVo {
            return CompetitionInfoVo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<CompetitionInfoVo?> {
            return arrayOfNulls(size)
        }
    }
}
