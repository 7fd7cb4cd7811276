/*
 * Two composables draw images with no content description. ResImage paints a local drawable and by
 * default stretches it to fill its bounds. NetImage passes any model Coil accepts to AsyncImage,
 * crops it by default and can round its corners.
 */
package com.sy277.app2.jp.compounent

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.sy277.app.R

/** Local drawable image. */
@Composable
fun ResImage(@DrawableRes id: Int, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.FillBounds) {
    Image(painter = painterResource(id), contentDescription = null, modifier = modifier, contentScale = contentScale)
}

/**
 * A radius of zero or less skips clipping, and the default of 10 gives 10 dp corners. The
 * placeholder drawable shows while Coil loads the model, and url is passed on unchanged, so a null
 * reaches Coil as is.
 */
@Composable
fun NetImage(url: Any?, modifier: Modifier = Modifier, radius: Int = 10, contentScale: ContentScale = ContentScale.Crop, @DrawableRes placeHolder: Int = R.mipmap.ic_placeholder) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = if (radius > 0) modifier.clip(RoundedCornerShape(radius.dp)) else modifier,
        placeholder = painterResource(placeHolder),
        contentScale = contentScale
    )
}
