/*
 * Shows a centered feedback dialog for one game and turns a send tap into a plain-text report. The
 * report holds the signed-in user, the checked problem options, optional free-text fields and
 * device details. It is passed to RobotApi.sendMessage at most once per game per calendar day,
 * tracked by a timestamp in default MMKV storage. The success toast and dismissal happen whether
 * or not the report was sent.
 */
package com.sy277.v27.external

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgGameFeedbackBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.utils.I18nHelper
import com.tencent.mmkv.MMKV

class FeedbackDialog {

    fun showDlg(a: Activity, g: GameInfoVo){

        val bind = DlgGameFeedbackBinding.inflate(a.layoutInflater, null, false)
        val customDialog = CustomDialog(
                a,
                bind.root,
                AdaptScreenUtils.pt2Px(320f),
                WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER, R.style.common_dialog
        )
        customDialog.show()

        // Each tap rebuilds the report from an empty builder, so repeated taps never accumulate
        // text from earlier attempts.
        bind.btnSend.setOnClickListener {
            val sb = StringBuilder()
            val userInfo = UserInfoModel.getInstance().getUserInfo()
            if(userInfo!=null){
                sb.append("uid : ${userInfo.uid}\n")
                sb.append("username : ${userInfo.username}\n")
            }

            // Checked option texts are appended in option order, and no separator is added between
            // them here.
            if ( bind.rb1.isChecked) sb.append(I18nHelper.getStr(R.string.hc_cant_download))
            if ( bind.rb2.isChecked) sb.append(I18nHelper.getStr(R.string.hc_cant_install))
            if ( bind.rb3.isChecked) sb.append(I18nHelper.getStr(R.string.hc_cant_enter))
            if ( bind.rb4.isChecked) sb.append(I18nHelper.getStr(R.string.hc_cant_login))
            if ( bind.rb5.isChecked) sb.append(I18nHelper.getStr(R.string.hc_cant_update))
            if ( bind.rb6.isChecked) sb.append(I18nHelper.getStr(R.string.hc_unstable_network))
            if ( bind.rb7.isChecked) sb.append(I18nHelper.getStr(R.string.hc_game_has_bug))
            // The other option needs text. If it is empty, an error toast is shown and the handler
            // returns before anything is stored or sent, so the dialog stays open.
            if ( bind.rb8.isChecked) {
                val text = bind.etOther.text ?: ""
                if (text.length <= 0) {
                    ToastT.error(I18nHelper.getStr(R.string.code_68a82390))
                    return@setOnClickListener
                }

                sb.append(I18nHelper.getStr1(R.string.code_68a8238f, text))

            }
            // The area and network fields are added only when non-empty; blank fields leave no
            // line in the report.
            val text1 = bind.etArea.text ?: ""
            if (text1.length > 0) sb.append(I18nHelper.getStr1(R.string.code_68a82391, text1))

            val text2 = bind.etNet.text ?: ""
            if (text2.length > 0) sb.append(I18nHelper.getStr1(R.string.code_68a82392, text2))
            
            // Manufacturer, brand, model, OS release and system language are appended on every
            // send.
            sb.append(I18nHelper.getStr1(R.string.code_68a82393, Build.MANUFACTURER, Build.BRAND,Build.MODEL))
            sb.append(I18nHelper.getStr1(R.string.code_68a82394, Build.VERSION.RELEASE))
            sb.append(I18nHelper.getStr1(R.string.code_68a82395, I18nHelper.SYSTEM_LANG))
            val problem = sb.toString()

            val mmkv = MMKV.defaultMMKV()
            val key = "game_feedback_${g.gameid}"
            // The key is per game id. On first use the default of 0 is not today, so the first
            // report is sent.
            val time = mmkv.getLong(key, 0L)
            if (!TimeUtils.isToday(time)) {
                // The timestamp is stored before the asynchronous request is launched. For
                // example, after a send at 09:00, a second tap at 15:00 that day sends nothing.
                mmkv.putLong(key, System.currentTimeMillis())// 记录发送时间
                //只有当天没发送过这款游戏的问题，才发送
                RobotApi.sendMessage(g.gamename ?: "",g.gameid, problem)

            }
            
            // This runs even when the daily check skipped sending.
            ToastT.success(I18nHelper.getStr(R.string.code_68a82396))
            customDialog.dismiss()
        }
    }

}
