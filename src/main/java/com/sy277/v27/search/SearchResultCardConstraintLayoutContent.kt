/*
 * Builds the body of a search result card inside a ConstraintLayout for one GameInfoVo. Each call
 * to invoke resets the shared layout scope and creates eight references. For each child it
 * remembers a constraint lambda in the composer, rebuilds that lambda only when a reference it
 * links to changes, and places the child with constrainAs. Optional children (new badge, subtitle,
 * genres) sit in their own replace groups chosen by fields of vo, while the size slot always gets
 * either a size or an H5 label. After composition a side effect sends the scope on channel while
 * start or end holds null.
 */
package com.sy277.v27.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CF6
import com.sy277.jp.C6
import com.sy277.jp.C9
import com.sy277.jp.CMain
import com.sy277.jp.HighLightSpanStyle
import com.sy277.jp.NormalSpanStyle
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.RCS4
import com.sy277.jp.White
import com.sy277.v27.splitChild

import kotlinx.coroutines.channels.Channel

/**
 * Content of the ConstraintLayout inside the search result card: game icon, optional "new" badge,
 * highlighted name, subtitle, size or H5 label, up to two genres, card count row and action button.
 */
internal class SearchResultCardConstraintLayoutContent(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<Any>,
    val start: MutableState<Any?>,
    val end: MutableState<Any?>,
    val vo: GameInfoVo
) {
    /**
     * Runs as the layout's content on each pass. The unchecked casts apply to remembered values,
     * which come back from the composer untyped and are cast back to ConstrainScope lambdas before
     * constrainAs uses them.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        val composer = currentComposer
        // Written on every run of this content, even though the value written is always Unit.
        contentTracker.value = Unit
        // Only an Unknown source is upgraded to Content. Any other value already in
        // compositionSource is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Reset comes before createRefs, so this pass builds its references and constraints on a
        // fresh scope instead of adding to the previous pass's.
        scope.reset()
        val layoutScope = scope
        // One replace group wraps every child and is closed just before the side effect. The
        // optional branches below open nested groups inside it.
        composer.startReplaceGroup(-1717364560)
        sourceInformation(
            composer,
            "C83@2988L85,79@2870L204,107@3690L85,99@3460L322,165@5376L86,160@5211L588,184@5928L81,179@5805L335:card.kt#mr0wqe"
        )
        // Eight references are destructured in a fixed order. The badge gets its own reference
        // inside its branch because it exists only when vo.if_newest is 1.
        val createRefs = layoutScope.createRefs()
        val icon = createRefs.component1()
        val name = createRefs.component2()
        val subtitle = createRefs.component3()
        val sizeLabel = createRefs.component4()
        val firstGenre = createRefs.component5()
        val secondGenre = createRefs.component6()
        val cardRow = createRefs.component7()
        val button = createRefs.component8()

        val gameicon = vo.gameicon
        // The icon is 84dp square and clipped before constrainAs. The badge links to the icon's
        // top and end, so it sits on that square's top-end corner.
        val iconModifier = Modifier.size(84.dp).clip(RCS10)
        sourceInformationMarkerStart(composer, -193943273, "CC(remember):card.kt#9igjgp")
        // This lambda links only to parent, so it is built on first composition, when
        // rememberedValue returns Composer.Empty, and reused afterwards.
        var iconConstraints = composer.rememberedValue()
        if (iconConstraints == Composer.Empty) {
            // Inside this receiver lambda, start resolves to the ConstrainScope anchor, not to the
            // class's start state.
            iconConstraints = fun ConstrainScope.() {
                start.linkTo(parent.start)
                centerVerticallyTo(parent)
            }
            composer.updateRememberedValue(iconConstraints)
        }
        sourceInformationMarkerEnd(composer)
        NetImage(
            gameicon,
            with(layoutScope) { iconModifier.constrainAs(icon, iconConstraints as ConstrainScope.() -> Unit) }
        )

        // Only the exact value 1 shows the badge. Any other value takes the empty group below.
        if (vo.if_newest == 1) {
            composer.startReplaceGroup(-1717155001)
            sourceInformation(composer, "89@3125L32,91@3244L85,88@3110L267")
            val painter = painterResource(R.mipmap.gi_new)
            val badgeModifier = Modifier.size(30.dp)
            val badge = layoutScope.createRef()
            sourceInformationMarkerStart(composer, -193935081, "CC(remember):card.kt#9igjgp")
            // changed stores the current icon and reports whether it differs from the last pass. A
            // new icon reference forces a new lambda, so the badge never links to a stale
            // reference.
            val iconChanged = composer.changed(icon)
            var badgeConstraints = composer.rememberedValue()
            if (iconChanged || badgeConstraints == Composer.Empty) {
                badgeConstraints = fun ConstrainScope.() {
                    top.linkTo(icon.top)
                    end.linkTo(icon.end)
                }
                composer.updateRememberedValue(badgeConstraints)
            }
            sourceInformationMarkerEnd(composer)
            Image(
                painter,
                null,
                with(layoutScope) { badgeModifier.constrainAs(badge, badgeConstraints as ConstrainScope.() -> Unit) },
                contentScale = ContentScale.FillBounds
            )
            composer.endReplaceGroup()
        } else {
            // An empty group with its own key keeps the two branches apart, so switching between
            // badge and no badge replaces slots instead of misreading them.
            composer.startReplaceGroup(-1716884960)
            composer.endReplaceGroup()
        }

        // Game name with the searched keyword highlighted
        val splitChild = vo.gamename_a.splitChild(SearchVM.kw)
        val annotatedString = AnnotatedString.Builder()
        // Each pair appends its text under a pushed style. For pairs ("Foo", false) and ("Bar",
        // true), the result is "FooBar" with only "Bar" in HighLightSpanStyle.
        splitChild.forEach { pair ->
            val pushStyle = annotatedString.pushStyle(
                if (pair.second) {
                    HighLightSpanStyle
                } else {
                    NormalSpanStyle
                }
            )
            // Popping in finally keeps the style stack balanced even if append throws, so later
            // segments never inherit this style.
            try {
                annotatedString.append(pair.first)
            } finally {
                annotatedString.pop(pushStyle)
            }
        }
        val nameText = annotatedString.toAnnotatedString()
        val nameModifier = Modifier
        sourceInformationMarkerStart(composer, -193920809, "CC(remember):card.kt#9igjgp")
        // Rebuilt if any referenced ref changes. A lambda kept from an earlier pass would
        // otherwise link to refs that no longer belong to the scope.
        val nameRefsChanged = composer.changed(icon) or composer.changed(sizeLabel) or composer.changed(button)
        var nameConstraints = composer.rememberedValue()
        if (nameRefsChanged || nameConstraints == Composer.Empty) {
            // The name shares the size label's start, which sits 5dp past the icon's end. This
            // lines the name up with the label below it while its end stops before the button.
            nameConstraints = fun ConstrainScope.() {
                top.linkTo(icon.top)
                start.linkTo(sizeLabel.start)
                end.linkTo(button.start, 5.dp)
                // Width fills the space up to 5dp before the button's start, so a long name wraps or
                // clips there and never runs under the button.
                width = Dimension.fillToConstraints
            }
            composer.updateRememberedValue(nameConstraints)
        }
        sourceInformationMarkerEnd(composer)
        Text(
            nameText,
            with(layoutScope) { nameModifier.constrainAs(name, nameConstraints as ConstrainScope.() -> Unit) }
        )

        // A null gamename_b becomes an empty string, so both null and empty skip the subtitle.
        val gamename_b = vo.gamename_b ?: ""
        if (gamename_b.isNotEmpty()) {
            composer.startReplaceGroup(-1716414814)
            sourceInformation(composer, "120@4011L91,115@3848L286")
            // The width cap comes before background and padding, so the tinted box, padding
            // included, never grows wider than 165dp.
            val subtitleModifier = Modifier.widthIn(0.dp, 165.dp).background(
                CF6,
                RCS4
            ).padding(4.5.dp, 1.dp)
            sourceInformationMarkerStart(composer, -193910531, "CC(remember):card.kt#9igjgp")
            val nameChanged = composer.changed(name)
            var subtitleConstraints = composer.rememberedValue()
            if (nameChanged || subtitleConstraints == Composer.Empty) {
                subtitleConstraints = fun ConstrainScope.() {
                    top.linkTo(name.bottom)
                    start.linkTo(name.start)
                }
                composer.updateRememberedValue(subtitleConstraints)
            }
            sourceInformationMarkerEnd(composer)
            val constrainedSubtitle = with(layoutScope) {
                subtitleModifier.constrainAs(subtitle, subtitleConstraints as ConstrainScope.() -> Unit)
            }
            T(gamename_b, 11.0f, C6, constrainedSubtitle)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1716134016)
            composer.endReplaceGroup()
        }

        // H5 and mini games (types 3 and 9) show a label instead of the download size
        if (vo.game_type != 3 && vo.game_type != 9) {
            composer.startReplaceGroup(-1715874019)
            sourceInformation(composer, "132@4460L75,132@4397L163")
            // client_size is inserted as it is with MB appended; for example, 120 gives "120MB".
            val sizeText = "${vo.client_size}MB"
            val sizeModifier = Modifier
            sourceInformationMarkerStart(composer, -193896179, "CC(remember):card.kt#9igjgp")
            // This uses or rather than ||, so both changed calls run on every pass. Skipping one
            // would shift the values the composer compares against on the next pass.
            val sizeRefsChanged = composer.changed(icon) or composer.changed(name)
            var sizeConstraints = composer.rememberedValue()
            if (sizeRefsChanged || sizeConstraints == Composer.Empty) {
                sizeConstraints = fun ConstrainScope.() {
                    start.linkTo(icon.end, 5.dp)
                    top.linkTo(name.bottom, 5.dp)
                }
                composer.updateRememberedValue(sizeConstraints)
            }
            sourceInformationMarkerEnd(composer)
            val constrainedSize = with(layoutScope) {
                sizeModifier.constrainAs(sizeLabel, sizeConstraints as ConstrainScope.() -> Unit)
            }
            T(sizeText, 11.0f, C9, constrainedSize)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1716071892)
            sourceInformation(composer, "127@4277L75,127@4197L180")
            // Both branches constrain the same sizeLabel reference with identical links, so the
            // genres and the card row are positioned the same way whichever label is shown.
            val h5Label: String = I18nHelper.getStr(R.string.hc_h5_game)
            val h5Modifier = Modifier
            sourceInformationMarkerStart(composer, -193902035, "CC(remember):card.kt#9igjgp")
            val h5RefsChanged = composer.changed(icon) or composer.changed(name)
            var h5Constraints = composer.rememberedValue()
            if (h5RefsChanged || h5Constraints == Composer.Empty) {
                h5Constraints = fun ConstrainScope.() {
                    start.linkTo(icon.end, 5.dp)
                    top.linkTo(name.bottom, 5.dp)
                }
                composer.updateRememberedValue(h5Constraints)
            }
            sourceInformationMarkerEnd(composer)
            val constrainedH5 = with(layoutScope) {
                h5Modifier.constrainAs(sizeLabel, h5Constraints as ConstrainScope.() -> Unit)
            }
            T(h5Label, 11.0f, C9, constrainedH5)
            composer.endReplaceGroup()
        }

        val genreStr1 = vo.genreStr1
        // An empty list draws no genre and a one-item list draws only the first. A longer list
        // draws the first two and ignores any entries past index 1.
        if (genreStr1.isNotEmpty()) {
            composer.startReplaceGroup(-1715632901)
            sourceInformation(composer, "143@4775L91,139@4637L261")
            // The first entry is read only inside the non-empty branch, so an empty list is never
            // indexed.
            val genre: String = genreStr1[0]
            val genreModifier = Modifier.background(CF6, RCS4).padding(4.5.dp, 1.dp)
            sourceInformationMarkerStart(composer, -193886083, "CC(remember):card.kt#9igjgp")
            val sizeChanged = composer.changed(sizeLabel)
            var genreConstraints = composer.rememberedValue()
            if (sizeChanged || genreConstraints == Composer.Empty) {
                genreConstraints = fun ConstrainScope.() {
                    start.linkTo(sizeLabel.end, 5.dp)
                    centerVerticallyTo(sizeLabel)
                }
                composer.updateRememberedValue(genreConstraints)
            }
            sourceInformationMarkerEnd(composer)
            val constrainedGenre = with(layoutScope) {
                genreModifier.constrainAs(firstGenre, genreConstraints as ConstrainScope.() -> Unit)
            }
            T(genre, 11.0f, C6, constrainedGenre)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1715376128)
            composer.endReplaceGroup()
        }

        if (genreStr1.size > 1) {
            composer.startReplaceGroup(-1715335239)
            sourceInformation(composer, "154@5075L93,150@4937L263")
            val genre: String = genreStr1[1]
            val genreModifier = Modifier.background(CF6, RCS4).padding(4.5.dp, 1.dp)
            sourceInformationMarkerStart(composer, -193876481, "CC(remember):card.kt#9igjgp")
            // The second genre follows firstGenre's end but centers on sizeLabel, so both genres
            // share the same vertical line.
            val genreRefsChanged = composer.changed(sizeLabel) or composer.changed(firstGenre)
            var genreConstraints = composer.rememberedValue()
            if (genreRefsChanged || genreConstraints == Composer.Empty) {
                genreConstraints = fun ConstrainScope.() {
                    start.linkTo(firstGenre.end, 5.dp)
                    centerVerticallyTo(sizeLabel)
                }
                composer.updateRememberedValue(genreConstraints)
            }
            sourceInformationMarkerEnd(composer)
            val constrainedGenre = with(layoutScope) {
                genreModifier.constrainAs(secondGenre, genreConstraints as ConstrainScope.() -> Unit)
            }
            T(genre, 11.0f, C6, constrainedGenre)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1715076544)
            composer.endReplaceGroup()
        }

        // Card count row
        val cardRowModifier = Modifier.border(0.5.dp, CMain, RCS4).padding(4.dp, 1.5.dp).wrapContentSize()
        sourceInformationMarkerStart(composer, -193866856, "CC(remember):card.kt#9igjgp")
        val cardRowRefsChanged = composer.changed(sizeLabel) or composer.changed(name)
        var cardRowConstraints = composer.rememberedValue()
        if (cardRowRefsChanged || cardRowConstraints == Composer.Empty) {
            // name.start and sizeLabel.start share the same x, and the row sits 5dp below
            // whichever label filled sizeLabel.
            cardRowConstraints = fun ConstrainScope.() {
                start.linkTo(name.start)
                top.linkTo(sizeLabel.bottom, 5.dp)
            }
            composer.updateRememberedValue(cardRowConstraints)
        }
        sourceInformationMarkerEnd(composer)
        val constrainedCardRow = with(layoutScope) {
            cardRowModifier.constrainAs(cardRow, cardRowConstraints as ConstrainScope.() -> Unit)
        }
        Row(constrainedCardRow, Arrangement.Center, Alignment.CenterVertically) {
            Image(painterResource(R.mipmap.xy_search_card), null, Modifier.size(12.dp))
            // A null card_num is shown as "0" and passed as the argument of the formatted string.
            val cardText: String = I18nHelper.getStr1(
                R.string.code_68a823d7,
                vo.card_num ?: "0"
            )
            T(cardText, 11.0f, CMain, Modifier.padding(start = 3.dp))
        }

        // Action button
        val buttonModifier = Modifier.width(58.dp).height(26.dp).background(CMain, RCS)
        sourceInformationMarkerStart(composer, -193849197, "CC(remember):card.kt#9igjgp")
        // Like the icon, the button links only to parent, so its lambda is built once and never
        // rebuilt.
        var buttonConstraints = composer.rememberedValue()
        if (buttonConstraints == Composer.Empty) {
            buttonConstraints = fun ConstrainScope.() {
                end.linkTo(parent.end)
                centerVerticallyTo(parent)
            }
            composer.updateRememberedValue(buttonConstraints)
        }
        sourceInformationMarkerEnd(composer)
        val constrainedButton = with(layoutScope) {
            buttonModifier.constrainAs(button, buttonConstraints as ConstrainScope.() -> Unit)
        }
        Box(constrainedButton, Alignment.Center, false) {
            val buttonText: String = I18nHelper.getStr(R.string.code_68a823d8)
            T(buttonText, 13.0f, White, Modifier)
        }
        composer.endReplaceGroup()

        sourceInformationMarkerStart(composer, -1730039667, "CC(remember):ConstraintLayout.kt#9igjgp")
        // changedInstance compares by identity, so the effect lambda is rebuilt only when a
        // different scope or channel object arrives. Because of or, both checks run on every pass.
        val effectInvalid = composer.changedInstance(scope) or composer.changedInstance(channel)
        // The fields are copied into locals, so the remembered lambda captures these values rather
        // than reading through this instance later.
        val scope = this.scope
        val start = this.start
        val end = this.end
        val channel = this.channel
        var effect = composer.rememberedValue()
        if (effectInvalid || effect == Composer.Empty) {
            effect = fun() {
                // The scope is sent only while either state still holds null. Once both are set,
                // later passes send nothing.
                if (start.value == null || end.value == null) {
                    // trySend does not suspend. If the channel cannot take the value, it returns a
                    // failed result, which is ignored here.
                    channel.trySend(scope)
                }
            }
            composer.updateRememberedValue(effect)
        }
        sourceInformationMarkerEnd(composer)
        // SideEffect runs the lambda after each composition of this content is applied, so the
        // check on start and end happens after every pass.
        SideEffect(effect as () -> Unit)
    }
}
