/*
 * Lays out one game search result inside a shared ConstraintLayout scope: an icon, an optional new
 * badge, the name with keyword highlighting, an optional second name, a size or H5 label, up to
 * two genre tags, a bordered title box and a fixed-size labelled box. All inputs arrive through
 * the constructor, and invoke draws them during composition. Invoke marks the content tracker,
 * clears the scope, creates references, and then attaches each child to the scope with a
 * remembered constraint block. It ends by registering a side effect built from the scope, the
 * start and end states, and the channel.
 */
package com.sy277.v27.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C6
import com.sy277.jp.C9
import com.sy277.jp.CF6
import com.sy277.jp.CMain
import com.sy277.jp.HighLightSpanStyle
import com.sy277.jp.NormalSpanStyle
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.RCS4
import com.sy277.jp.white
import com.sy277.v27.splitChild
import kotlinx.coroutines.channels.Channel

/**
 * The state holders and the channel belong to the caller; this class only writes to them or passes
 * them on.
 */
internal class SearchResultActiveConstraintContent(private val contentTracker: MutableState<Unit>,private val compositionSource: Ref<CompositionSource>,private val scope: ConstraintLayoutScope,private val channel: Channel<Unit>,private val start: MutableState<Any?>,private val end: MutableState<Any?>,private val vo: GameInfoVo) {
   @Composable
   operator fun invoke() {
    // Writing the tracker on every composition records that the content lambda ran again.
    contentTracker.value = Unit
    // Only an unset source is changed to Content; any other value stays.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears the references left from the previous pass, so that createRefs hands out a fresh set
    // each time.
    scope.reset()
    val (refId, refId1, refId2, refId3, refId4, refId5, refId6, refId7) = scope.createRefs()
    val item = refId
    val gameicon = vo.gameicon
    val modifier = Modifier.size(84.dp).clip(RCS10)
    val icon = remember { iconConstraint() }
    val modifier1 = scope.constrainAs(modifier, item, icon)
    NetImage(gameicon, modifier1)
    // The badge is drawn only when if_newest is exactly 1; any other value skips it.
    if (vo.if_newest == 1) {
        val painter = painterResource(R.mipmap.gi_new)
        val modifier2 = Modifier.size(30.dp)
        val item1 = scope.createRef()
        // Keyed on the icon reference, so the block is rebuilt only when that reference changes.
        val newBadge = remember(item) { newBadgeConstraint(item) }
        val modifier3 = scope.constrainAs(modifier2, item1, newBadge)
        Image(painter, null, modifier3, contentScale = ContentScale.FillBounds)
    }
    val keyword = SearchVM.kw
    val splitChild = vo.gamename_a.splitChild(keyword)
    // Highlights the parts of the game name that match the search keyword
    val value = buildAnnotatedString {
        // Each pair holds a piece of the name and a flag; a true flag picks the highlight style.
        for ((first, second) in splitChild) {
            withStyle(if (second) HighLightSpanStyle else NormalSpanStyle) {
                append(first)
            }
        }
    }
    val modifier4 = Modifier
    // Refers to refId7 before that item is composed; refs are handles, so order of composing does
    // not matter.
    val name = remember(item, refId7) { nameConstraint(item, refId7) }
    val modifier5 = scope.constrainAs(modifier4, refId1, name)
    Text(value, modifier5)
    // A null second name becomes empty and is then skipped.
    val label1 = vo.gamename_b ?: ""
    if (label1.isNotEmpty()) {
        val modifier6 = Modifier.widthIn(0.dp, 165.dp).background(CF6, RCS4).padding(horizontal = 4.5.dp, vertical = 1.dp)
        val gameName = remember(refId1) { gameNameConstraint(refId1) }
        val modifier7 = scope.constrainAs(modifier6, refId2, gameName)
        T(label1, 11f, C6, modifier7)
    }
    // Game types 3 and 9 show the localized H5 string; every other type shows the size, for
    // example a client_size of 120 gives "120MB".
    if (vo.game_type != 3 && vo.game_type != 9) {
        val append = "${vo.client_size}MB"
        val modifier8 = Modifier
        val size = remember(item, refId1) { sizeConstraint(item, refId1) }
        val modifier9 = scope.constrainAs(modifier8, refId3, size)
        T(append, 11f, C9, modifier9)
    } else {
        val str = I18nHelper.getStr(R.string.hc_h5_game)
        val modifier10 = Modifier
        val h5Game = remember(item, refId1) { h5Constraint(item, refId1) }
        val modifier11 = scope.constrainAs(modifier10, refId3, h5Game)
        T(str, 11f, C9, modifier11)
    }
    // With no genres, neither tag is drawn; with one genre, only refId4 is used; any genre after
    // the second is ignored.
    val genreStr1 = vo.genreStr1
    if (genreStr1.isNotEmpty()) {
        val str2 = genreStr1[0]
        val modifier12 = Modifier.background(CF6, RCS4).padding(horizontal = 4.5.dp, vertical = 1.dp)
        val genre = remember(refId3) { genreConstraint(refId3) }
        val modifier13 = scope.constrainAs(modifier12, refId4, genre)
        T(str2, 11f, C6, modifier13)
    }
    // The second tag's constraint also takes refId4, which stays unplaced when this branch runs
    // without the first tag.
    if (genreStr1.size > 1) {
        val str3 = genreStr1[1]
        val modifier14 = Modifier.background(CF6, RCS4).padding(horizontal = 4.5.dp, vertical = 1.dp)
        val genre2 = remember(refId3, refId4) { genre2Constraint(refId3, refId4) }
        val modifier15 = scope.constrainAs(modifier14, refId5, genre2)
        T(str3, 11f, C6, modifier15)
    }
    // The box is drawn even when title is null; it then holds an empty string.
    val boxValue = Modifier.border(0.5.dp, CMain, RCS4).padding(horizontal = 4.dp, vertical = 1.5.dp).wrapContentSize()
    val boxConstraintBlock = remember(refId3, refId1) { boxConstraint(refId3, refId1) }
    val modifier16 = scope.constrainAs(boxValue, refId6, boxConstraintBlock)
    Box(modifier16, Alignment.Center, false) {
        val title = vo.title ?: ""
        T(title, 11f, CMain, Modifier)
    }
    val modifier17 = Modifier.width(58.dp).height(26.dp).background(CMain, RCS)
    val badgeConstraintBlock = remember { badgeConstraint() }
    val modifier18 = scope.constrainAs(modifier17, refId7, badgeConstraintBlock)
    Box(modifier18, Alignment.Center, false) {
        val str4 = I18nHelper.getStr(R.string.code_68a823cc)
        T(str4, 13f, white, Modifier)
    }
    // start and end are not keys, so the effect is rebuilt only when the scope or the channel
    // changes.
    val effect = remember(scope, channel) { sideEffectFor(scope, start, end, channel) }
    // SideEffect runs the effect after every composition that succeeds.
    SideEffect(effect)
   }
}
