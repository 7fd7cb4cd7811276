// Stand-in for landscapist-glide's GlideImage (no served version takes this call shape): hands the load to Glide's own Compose image.
package com.skydoves.landscapist.glide

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.placeholder

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GlideImage(
    imageModel: () -> Any?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    requestBuilder: RequestBuilder<Drawable>.() -> RequestBuilder<Drawable> = { this },
    failure: @Composable () -> Unit = {},
) {
    com.bumptech.glide.integration.compose.GlideImage(
        model = imageModel(),
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Crop,
        failure = placeholder(failure),
        requestBuilderTransform = { it.requestBuilder() },
    )
}
