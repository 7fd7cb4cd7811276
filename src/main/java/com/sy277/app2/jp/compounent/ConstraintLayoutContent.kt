/*
 * Draws a banner inside a ConstraintLayout scope. A network image fills the whole area. When
 * needShowGame is set, t is a BannerVo and its gameinfo is non-null, it also draws a dark gradient
 * strip along the bottom with the game's icon, two titles, genre text and an action image, all
 * placed by constraints. Content writes contentTracker, which the measure policy reads. It also
 * records helpersHashCode and resets the scope before emitting children, then compares the hash
 * afterwards and reports any change through onHelpersChanged.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.jp.RCS10B
import com.sy277.jp.white

/**
 * ConstraintLayoutScope DSL을 사용하는 컨텐츠 컴포저블.
 *
 * 주의:
 * - 이 클래스는 content(ConstraintLayoutScope.() -> Unit)의 본문을 감싼다.
 * - 상태(레이아웃 추적 등)는 파라미터로 전달받는다.
 */
internal class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val layoutScope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val pic: String,
    private val contentScale: ContentScale,
    private val needShowGame: Boolean,
    private val t: Any?
) {

    @Composable
    fun Content() {
        // 외부 변경 트래킹
        contentTracker.value = Unit

        // Captured before the reset so the helpers created in this pass can be compared with those
        // of the previous pass at the end of Content.
        val helpersHashCode = layoutScope.helpersHashCode
        // Resets the scope before any createRef/createRefs call below, so refs are built fresh on
        // each composition.
        layoutScope.reset()

        /**
         * ConstraintLayoutScope content.
         */
        @Composable
        fun ConstraintLayoutScope.__BannerConstraintLayout_Inner() {
            // Emitted first with no constraints and filling the layout, so every later child is
            // drawn on top of it.
            NetImage(
                url = pic,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale
            )

            // Three gates in a row: the flag, a safe cast that yields null for anything but
            // BannerVo, and a non-null gameinfo. If any of them fails, only the image is shown.
            if (needShowGame) {
                (t as? BannerVo)?.let { banner ->
                    banner.gameinfo?.let { gInfo ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(94.dp)
                                .background(
                                    brush = Brush.verticalGradient(
                                        0.01f to Color(0x00000000),
                                        0.4f to Color(0x22000000),
                                        0.45f to Color(0x99000000),
                                        0.5f to Color(0xAA000000),
                                        1f to Color(0xEE000000),
                                    ),
                                    RCS10B
                                ).constrainAs(createRef()) {
                                    // Only the bottom is linked, so the 94dp strip hugs the bottom
                                    // edge. The gradient runs from transparent at the top to
                                    // nearly opaque at the bottom behind the text. Its ref is
                                    // created inline because nothing links to it.
                                    bottom.linkTo(parent.bottom)
                                }
                        )

                        // createRefs...
                        val (refIcon, refTitle1, refTitle2, refTags, refButton) = createRefs()

                        // 아이콘
                        NetImage(
                            url = (gInfo.gameicon ?: "").ifBlank { gInfo.gameicon2 },
                            modifier = Modifier
                                .size(52.dp)
                                .constrainAs(refIcon) {
                                    // Anchors the bottom-start corner, and every text row is
                                    // placed relative to this icon. Its url falls back to
                                    // gameicon2 when gameicon is null or blank.
                                    start.linkTo(parent.start)
                                    bottom.linkTo(parent.bottom)
                                }
                        )

                        // 타이틀 A
                        T5(
                            gInfo.gamename_a,
                            15.5f,
                            white,
                            Modifier.constrainAs(refTitle1) {
                                // Title A shares the icon's top edge, which makes it the first of
                                // the stacked rows.
                                top.linkTo(refIcon.top)
                                start.linkTo(refIcon.end)
                            }
                        )

                        // 타이틀 B
                        T(
                            gInfo.gamename_b ?: "",
                            11.5f,
                            white,
                            Modifier.constrainAs(refTitle2) {
                                // Title B sits at the icon's vertical centre. The tags row hangs
                                // directly below it.
                                centerVerticallyTo(refIcon)
                                start.linkTo(refIcon.end)
                            }
                        )

                        // 장르/태그
                        T(
                            gInfo.genreStr,
                            11.5f,
                            white,
                            Modifier.constrainAs(refTags) {
                                top.linkTo(refTitle2.bottom)
                                start.linkTo(refIcon.end)
                            }
                        )

                        // 버튼
                        Image(
                            painter = painterResource(R.mipmap.gi_rewan),
                            modifier = Modifier
                                .height(33.dp)
                                .constrainAs(refButton) {
                                    // Vertically centred on the icon and pinned to the parent's
                                    // end. FillHeight scales the image to the fixed 33dp height.
                                    centerVerticallyTo(refIcon)
                                    end.linkTo(parent.end)
                                },
                            contentDescription = null,
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }
            }
        }

        // 호출
        with(layoutScope) {
            // Runs the inner content with layoutScope as its receiver, so its createRef and
            // constrainAs calls act on that scope.
            __BannerConstraintLayout_Inner()
        }

        if (layoutScope.helpersHashCode != helpersHashCode) {
            // SideEffect defers the callback until this composition has been applied, instead of
            // running it during composition.
            SideEffect { onHelpersChanged() }
        }
    }
}
