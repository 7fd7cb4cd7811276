package com.sy277.app2.jp.pages.game.sw

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.RCS10
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.cf8f9fb
import com.sy277.jp.cff4f5b
import com.sy277.jp.white

@Composable
fun GameRoleInfo(vm: SwTaskInfoVM,total:String,role: SwRole) {
    val animatable = remember { Animatable(0f) }
    val coroutineScope = rememberCoroutineScope()
    Column(
        Modifier
            .fillMaxWidth()
            .background(white)
            .padding(11.5.dp)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The height is fixed, so the chained labels must fit inside it. Their vertical padding
        // alone takes 4 × 8.6 = 34.4dp of the 114dp.
        ConstraintLayout(
            Modifier
                .fillMaxWidth()
                .height(114.dp)
                .background(color = cf8f9fb, shape = RCS10)
        ) {
            // Only the four label refs join the chain. Each value gets its own createRef() and is
            // placed solely by links to its label.
            val (roleServer, roleId, roleName, pow, roleLevel, roleIdValue, roleNameValue, powValue, roleLevelValue) = createRefs()
            // The packed chain stacks the four label rows as one block centred in the box's
            // height. The labels' empty constrainAs blocks leave their vertical position to this
            // chain. With no horizontal link they sit at the start edge.
            createVerticalChain(
                roleServer,
                roleName,
                pow,
                roleLevel,
                chainStyle = ChainStyle.Packed
            )


            // 角色区
                T(
                    stringResource(id = R.string.zh),
                    13.5f,
                    c9,
                    Modifier
                        .padding(vertical = 4.3.dp)
                        .constrainAs(roleServer) {

                        }
                )
                T(
                    stringResource(id = R.string.js),
                    13.5f,
                    c9,
                    Modifier
                        .padding(vertical = 4.3.dp)
                        .constrainAs(roleName) {

                        }
                )
                T(
                    stringResource(id = R.string.zl),
                    13.5f,
                    c9,
                    Modifier
                        .padding(vertical = 4.3.dp)
                        .constrainAs(pow) {

                        }
                )
                T(
                    stringResource(id = R.string.dj),
                    13.5f,
                    c9,
                    Modifier
                        .padding(vertical = 4.3.dp)
                        .constrainAs(roleLevel) {

                        }
                )


            // 角色展示区
                T(
                    role.roleid,
                    13.5f,
                    c6,
                    Modifier
                        .constrainAs(createRef()) {
                            // Each value shares its label's top and bottom, so it is centred on
                            // that row. It starts right at the label's end, with no gap.
                            top.linkTo(roleServer.top)
                            bottom.linkTo(roleServer.bottom)
                            start.linkTo(roleServer.end)
                        }
                )
                T(
                    role.rolename,
                    13.5f,
                    c6,
                    Modifier
                        .constrainAs(createRef()) {
                            top.linkTo(roleName.top)
                            bottom.linkTo(roleName.bottom)
                            start.linkTo(roleName.end)
                        }
                )
                T(
                    role.power,
                    13.5f,
                    c6,
                    Modifier
                        .constrainAs(createRef()) {
                            top.linkTo(pow.top)
                            bottom.linkTo(pow.bottom)
                            start.linkTo(pow.end)
                        }
                )
                // The level is passed as a format argument to R.string.j instead of being shown
                // raw like the other values.
                T(
                    stringResource(id = R.string.j, role.rolelevel),
                    13.5f,
                    c6,
                    Modifier
                        .constrainAs(createRef()) {
                            top.linkTo(roleLevel.top)
                            bottom.linkTo(roleLevel.bottom)
                            start.linkTo(roleLevel.end)
                        }
                )

        }

        // This sits outside the 114dp box, 10dp below it, and is centred horizontally in the
        // column.
        T5(
            stringResource(id = R.string.zgmdxhwfcyswhd),
            11.5f,
            cff4f5b,
            Modifier
                .padding(top = 10.dp)
                .align(Alignment.CenterHorizontally)
        )
    }

}
