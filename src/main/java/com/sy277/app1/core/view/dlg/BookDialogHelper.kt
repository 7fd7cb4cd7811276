/*
 * Builds two modal dialogs around booking a game's launch. The success dialog is a Compose layout
 * placed in a ComposeView and shown by a ComposeDialog. It shows the game's icon, name and launch
 * time, a reminder toggle and a confirm bar. The unbook check dialog inflates a view-binding
 * layout into a CustomDialog and runs a caller's callback only when the user confirms. Neither
 * dialog can be cancelled by the back key or an outside touch, so each closes only through its own
 * buttons, and the helper keeps no state between calls.
 */
package com.sy277.app1.core.view.dlg

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.sy277.app.R
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DialogUnbookBinding
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.jp.compounent.TR
import com.sy277.app2.jp.pages.game.ComposeDialog
import com.sy277.app2.jp.pages.game.sw.CenterBox
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS10
import com.sy277.jp.RCS10T
import com.sy277.jp.RCS16
import com.sy277.jp.RCS8
import com.sy277.jp.c1
import com.sy277.jp.c9
import com.sy277.jp.cd3
import com.sy277.jp.cf
import com.sy277.jp.ext.click
import com.sy277.jp.white
import java.text.DateFormat
import java.util.Date

class BookDialogHelper {

    /**
     * Shows the dialog that follows a successful booking. `online` is read as seconds since the
     * epoch. `icon` goes to NetImage, while `gid` and `name` are also handed to the reminder
     * toggle's handler when it is tapped.
     */
    fun showBookSuccessDialog(
        c: Context,
        icon: String,
        name: String,
        gid: Int,
        online: Long
    ) {
        // The width is 88% of the app screen width, truncated by toInt: on a 1080 px wide screen,
        // 1080 × 0.88 = 950.4 gives 950 px. The height wraps the 345dp Compose content.
        val dialog = ComposeDialog(
            c,
            (ScreenUtils.getAppScreenWidth() * 0.88f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val view = ComposeView(c)
        view.setContent {
            // The state is remembered only within this ComposeView's composition, so every new
            // dialog starts unchecked. The toggle's border colour is read from this state.
            val checked = remember { mutableStateOf(false) }
            // The outer box is 40dp taller than the 305dp card aligned to its bottom. That leaves
            // a 40dp strip at the top for the icon drawn later.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(345.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(305.dp)
                        .background(
                            white, RCS10
                        )
                        .align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(69.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        Color(0xFF62D8FF),
                                        white
                                    )
                                ), shape = RCS10T
                            ),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // The header box aligns its content to the bottom, so the title sits at
                        // the lower edge of the 69dp gradient band.
                        T6(stringResource(R.string.code_68a8236b), 17f, c1, Modifier)
                    }
                    Space(4)
                    T(
                        I18nHelper.getStr(R.string.hc_notify_after_launch),
                        13.5f,
                        c9,
                        Modifier
                    )
                    Space(18)
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp)
                            .height(62.dp)
                            .border(
                                0.5.dp, cd3, RCS8
                            )
                    ) {
                        val (nameRef, timeRef, checkRef) = createRefs()
                        // The name is pinned 12dp from the row's top and start edges. The time
                        // below shares the name's start edge and sits 12dp above the row's bottom,
                        // so the two stack inside the 62dp row.
                        T6(name, 15f, c1, Modifier.constrainAs(nameRef) {
                            start.linkTo(parent.start, 12.dp)
                            top.linkTo(parent.top, 12.dp)
                        })
                        // The seconds value is multiplied by 1000 because Date takes milliseconds,
                        // so 1_700_000_000 becomes 1_700_000_000_000. The result is formatted with
                        // the default locale's short date and short time styles.
                        T(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(online * 1000)), 12f, c9, Modifier.constrainAs(timeRef) {
                            start.linkTo(nameRef.start)
                            bottom.linkTo(parent.bottom, 12.dp)
                        })
                        // This is an 18dp toggle of the launch reminder in the calendar. Its
                        // border follows whether the event is in the calendar, and the row's 62dp
                        // height keeps it vertically centred.
                        Box(
                            modifier = Modifier
                                .constrainAs(checkRef) {
                                    end.linkTo(parent.end, 12.dp)
                                    centerVerticallyTo(parent)
                                }
                                .size(18.dp)
                                .border(1.dp, if (checked.value) c1 else cd3, RCS8)
                                .click { ReverseToggleHandler(c, gid, name, online, checked)(!checked.value) }
                        )
                    }
                    Space(6)
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp)
                            .height(62.dp)
                            .border(
                                0.5.dp, cd3, RCS8
                            )
                    ) {
                    }
                    Space(6)
                    // Because cancelling is turned off, tapping this 42dp bar is the only way to
                    // close the success dialog.
                    CenterBox(
                        Modifier
                            .fillMaxWidth()
                            .height(42.dp)
                            .click { dialog.dismiss() }
                    ) {
                        TR(
                            I18nHelper.getStr(R.string.confirm_card_btn),
                            13f,
                            cf
                        )
                    }
                }
                // The image is declared after the card, so it is drawn on top of it. At 80dp and
                // centred at the top of the 345dp box, its lower half overlaps the card's upper
                // 40dp.
                NetImage(
                    icon,
                    Modifier
                        .align(Alignment.TopCenter)
                        .size(80.dp)
                        .border(2.dp, white, RCS16)
                        .padding(2.dp),
                    16
                )
            }
        }
        // The ComposeView is handed to show here; its content is only composed once it is attached
        // to the dialog's window.
        dialog.show(view)
    }

    /**
     * Asks the user to confirm cancelling a booking. The dialog is 260dp wide, with the width
     * converted to pixels by SizeUtils. `f` runs only from the confirm button; the close button
     * just dismisses.
     */
    fun showUnBookCheckDialog(c: Context, f: () -> Unit) {
        val dialogBinding = DialogUnbookBinding.inflate(LayoutInflater.from(c))
        val dialog = CustomDialog(
            c,
            dialogBinding.getRoot(),
            SizeUtils.dp2px(260f),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialogBinding.tvClose.setOnClickListener { dialog.dismiss() }
        // The dialog is dismissed before `f` runs, so the callback starts after the dialog has
        // been asked to close. It runs exactly once per confirm tap, and tapping close never calls
        // it.
        dialogBinding.tvSure.setOnClickListener {
            dialog.dismiss()
            f.invoke()
        }
        dialog.show()
    }
}
