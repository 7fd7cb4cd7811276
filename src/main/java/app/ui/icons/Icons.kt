package app.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** The app's icons, by the groups they are named in; each is one plain shape. */
object Icons {
    object Filled
    object Rounded
    object AutoMirrored {
        object Filled
    }

    val Default = Filled
}

private fun icon(name: String, shape: PathBuilder.() -> Unit): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black), pathBuilder = shape).build()

/** A lightning-like diamond. */
val Icons.Filled.bolt: ImageVector by lazy { icon("bolt") { moveTo(13f, 2f); lineTo(5f, 14f); lineTo(11f, 14f); lineTo(11f, 22f); lineTo(19f, 10f); lineTo(13f, 10f); close() } }

/** A ring's worth of disc. */
val Icons.Filled.powerSettingsNew: ImageVector by lazy { icon("powerSettingsNew") { moveTo(12f, 3f); arcTo(9f, 9f, 0f, true, true, 11.99f, 3f); close() } }

/** A triangle rising to the right. */
val Icons.Rounded.signalCellularAlt: ImageVector by lazy { icon("signalCellularAlt") { moveTo(3f, 21f); lineTo(21f, 21f); lineTo(21f, 3f); close() } }

/** A triangle pointing down. */
val Icons.Filled.expandMore: ImageVector by lazy { icon("expandMore") { moveTo(6f, 9f); lineTo(18f, 9f); lineTo(12f, 16f); close() } }

/** A tick. */
val Icons.Filled.check: ImageVector by lazy { icon("check") { moveTo(4f, 12f); lineTo(6f, 10f); lineTo(10f, 14f); lineTo(18f, 6f); lineTo(20f, 8f); lineTo(10f, 18f); close() } }

/** A disc. */
val Icons.Filled.info: ImageVector by lazy { icon("info") { moveTo(12f, 2f); arcTo(10f, 10f, 0f, true, true, 11.99f, 2f); close() } }

/** A triangle pointing right. */
val Icons.AutoMirrored.Filled.KeyboardArrowRight: ImageVector by lazy { icon("KeyboardArrowRight") { moveTo(9f, 6f); lineTo(16f, 12f); lineTo(9f, 18f); close() } }
