/*
 * A View click throttle, an empty-data placeholder and formatters that turn nullable second counts
 * into date or time strings. The throttle keeps its last click time in a view tag. The formatters
 * multiply seconds by 1000 before calling parseTime.
 */
package com.sy277.jp.ext

import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app1.parseTime
import com.sy277.app2.utils.I18nHelper

/** Ignores clicks that come within one second of the last handled click. */
fun View.singleClick(action: () -> Unit) {
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        // The tag under R.id.tag_second holds the last accepted time for this view; a tag of any
        // other type matches no branch, so every click is then dropped.
        val lastTime = getTag(R.id.tag_second)
        when (lastTime) {
            null -> {
                action.invoke()
                setTag(R.id.tag_second, currentTime)
            }
            is Long -> {
                // Strictly greater: with a last click at 5000 ms, a tap at 6000 is dropped and one
                // at 6001 runs.
                if (currentTime - lastTime > 1000) {
                    action.invoke()
                    setTag(R.id.tag_second, currentTime)
                }
            }
        }
    }
}

@Composable
fun EmptyItem(@DrawableRes ph: Int = R.mipmap.img_empty_data_1) {
    // A full-width square box centres the 160 dp image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(ph),
            contentDescription = null,
            modifier = Modifier.width(160.dp),
            contentScale = ContentScale.Crop
        )
    }
}

fun Long?.toDate(): String {
    // Null gives an empty string; otherwise a value of 1 becomes 1000 ms before formatting.
    return if(this!=null){
        (this*1000).parseTime("yyyy-MM-dd")
    }else{
        ""
    }

}

fun Long?.toTime(): String {
    return if(this!=null){
        (this*1000).parseTime("HH:mm:ss")
    }else {
        ""
    }
}

fun Long?.toAnnounmentStr(): String {
    // Null, zero or negative values give the localized string instead of a formatted time.
    return if (this != null && this > 0L) {
        (this * 1000).parseTime("yyyy-MM-dd HH:mm:ss")
    } else {
        I18nHelper.getStr(R.string.code_68a82451)
    }
}
