package com.sy277.v31.vip

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.black50
import com.sy277.jp.c3
import com.sy277.jp.cMain
import com.sy277.jp.ext.click
import com.sy277.v31.route.AppNav

@Composable
internal fun VipGuideDialogContent(vm: VipVM) {
    // Inside this content, only the close image clears vipGuideDialog; the dim backdrop has no
    // click handler.
    Box(modifier = Modifier.fillMaxSize().background(black50), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.mipmap.vip_guide),
            contentDescription = null,
            modifier = Modifier.padding(20.dp).fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        // Modifier order matters here: click comes before the padding, so the 50dp bottom gap is
        // tappable too. size(48) then padding(12) draws a 24dp icon inside a 48dp target.
        Image(
            painter = painterResource(R.mipmap.vip_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .click { vm.vipGuideDialog.value = false }
                .padding(bottom = 50.dp)
                .size(48.dp)
                .padding(12.dp)
        )
    }
}

@Composable
fun TitleBar(){
    // LocalActivity can be null, so this falls back to the plain context. Back then does nothing
    // unless that context is an Activity.
    val context = LocalActivity.current ?: LocalContext.current
    Box(
        modifier =Modifier.fillMaxWidth().height(48.dp),
        contentAlignment = Alignment.TopStart,
    ){
        // A 48dp target minus 13dp padding on each side leaves a 22dp icon.
        ResImage(
            res = R.mipmap.r_back,
            Modifier.size(48.dp).click {
                if(context is Activity) context.finish()
            }.padding(13.dp)
        )
        T6(
            stringResource(R.string.sqyk),
            fontSize = 18f,
            color = c3,
            Modifier.align(Alignment.Center)
        )
        // The 10dp end gap lies outside the click area; the 2dp padding around the label lies
        // inside it.
        Box(modifier = Modifier
            .padding(end = 10.dp)
            .align(Alignment.CenterEnd)
            .fillMaxHeight()
            .click {
                AppNav.to(PageVipRecord.route)
            }
            .padding(2.dp)
            .wrapContentWidth(),
        contentAlignment = Alignment.Center,
        ){
            T(I18nHelper.getStr(R.string.code_68a8245e), fontSize = 13f, cMain)
        }
    }
}
