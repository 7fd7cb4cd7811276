package com.sy277.v26.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// The places of a reservable game's row, as BookScreen's YYItem lays them out.

/** The icon, at the row's start. */
internal class BookScreenYYItemIconConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
    }
}

/** The name, after the icon, level with its top. */
internal class BookScreenYYItemNameConstraint(private val icon: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(icon.end, 9.5.dp)
        scope.top.linkTo(icon.top)
    }
}

/** The reservation count, after the name, on its line. */
internal class BookScreenYYItemBadgeConstraint(private val name: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(name.end, 5.dp)
        scope.top.linkTo(name.top, 1.5.dp)
        scope.bottom.linkTo(name.bottom)
    }
}

/** The flame, under the name, at the icon's bottom. */
internal class BookScreenYYItemHotConstraint(
    private val icon: ConstrainedLayoutReference,
    private val name: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(name.start)
        scope.bottom.linkTo(icon.bottom, 2.dp)
    }
}

/** The heat number, after the flame. */
internal class BookScreenYYItemHotNumConstraint(
    private val icon: ConstrainedLayoutReference,
    private val hot: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(hot.end, 2.5.dp)
        scope.bottom.linkTo(icon.bottom, 1.dp)
    }
}

/** The genres, after the heat number. */
internal class BookScreenYYItemGenreLabelConstraint(
    private val icon: ConstrainedLayoutReference,
    private val hotNum: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(hotNum.end, 9.5.dp)
        scope.bottom.linkTo(icon.bottom)
    }
}

/** The launch text, under the name. */
internal class BookScreenYYItemOnlineConstraint(
    private val icon: ConstrainedLayoutReference,
    private val name: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(icon.end, 9.5.dp)
        scope.top.linkTo(name.bottom)
    }
}
