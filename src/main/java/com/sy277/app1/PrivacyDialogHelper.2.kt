package com.sy277.app1

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.AppUtils
import com.sy277.app.R
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.C1
import com.sy277.jp.C2
import com.sy277.jp.C3
import com.sy277.jp.CMain
import com.sy277.jp.Cff4f5b
import com.sy277.jp.White
import com.sy277.jp.ext.click
import com.tencent.mmkv.MMKV
import kotlin.system.exitProcess

@Composable
internal fun PrivacyDialog(
    a: Activity,
    agree: () -> Unit
){
    val scrollState = rememberScrollState()
    val appName = AppUtils.getAppName() ?: I18nHelper.getStr(R.string.app_name)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xAA333333)),
        contentAlignment = Alignment.Center
    ){
        Column(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight(0.6f)
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp)
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center
            ){
                TB(I18nHelper.getStr(R.string.hc_privacy_guide), 15f, C1)
            }
            val str1 = I18nHelper.getStr(R.string.hc_privacy_welcome)
            val str2 = I18nHelper.getStr(R.string.hc_privacy_through)
            buildAnnotatedString {
                append(str1)
                append(appName)
                append(str2)
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "fwxy",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = CMain,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            ),
                            pressedStyle = SpanStyle(
                                color = Cff4f5b,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            )
                        ),
                        linkInteractionListener = {
                            BrowserActivity.toService(a, 2)
                        }
                    )
                ) {
                    append(I18nHelper.getStr(R.string.hc_user_service_agreement))
                }
                append("、")

                withLink(
                    LinkAnnotation.Clickable(
                        tag = "fwxy",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = CMain,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            ),
                            pressedStyle = SpanStyle(
                                color = Cff4f5b,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            )
                        ),
                        linkInteractionListener = {
                            BrowserActivity.toService(a, 1)
                        }
                    )
                ) {
                    append(I18nHelper.getStr(R.string.hc_privacy_policy_book))
                }

                append("和")
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "fwxy",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = CMain,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            ),
                            pressedStyle = SpanStyle(
                                color = Cff4f5b,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 14.5.sp
                            )
                        ),
                        linkInteractionListener = {
                            BrowserActivity.toService(a, 4)
                        }
                    )
                ) {
                    append(I18nHelper.getStr(R.string.hc_third_party_sdk))
                }

                append(I18nHelper.getStr(R.string.hc_privacy_help_you))
                append(I18nHelper.getStr1(R.string.hc_privacy_click_agree,appName))
                append(I18nHelper.getStr(R.string.hc_privacy_perm1))
                append(I18nHelper.getStr(R.string.hc_privacy_perm2))
                append(I18nHelper.getStr(R.string.hc_privacy_perm3))
            }.also{
                Text(
                    text = it,
                    color = C3,
                    fontSize = 14.sp,
                    lineHeight = 1.8.em,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(bottom = 12.dp)
                        .verticalScroll(scrollState)
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp)
                    .background(C2, RoundedCornerShape(8.dp))
                    .click {
                        MMKV.defaultMMKV().encode("DIALOG_USER_PRIVACY_POLICY",true)
                        agree()
                    },
                contentAlignment = Alignment.Center,
            ){
                TB(I18nHelper.getStr(R.string.hc_agree), 14f, White)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp)
                    .click {
                        exitProcess(1)
                    },
                contentAlignment = Alignment.Center,
            ){
                TB(I18nHelper.getStr(R.string.hc_disagree), 14f, C1)
            }
        }
    }
}
