/*
 * Funnels every public text composable into the private Tx, which maps a nullable string, size,
 * colour, weight and line options onto Material3 Text with the shared textStyle. Tx shows null
 * text as empty and caps minLines at maxLines, because Text rejects a minimum above the maximum.
 * Each wrapper resolves its alias parameters with elvis chains, converts float sizes to sp and
 * fixes a font weight. The wrappers differ only in which aliases and options they expose. Space,
 * GDVBox and RoundedCornerButtonSolid are small layout helpers that sit beside them.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text as MText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sy277.jp.C3
import com.sy277.jp.ext.click
import com.sy277.jp.ext.textStyle

/*
 * Text helpers. The name tells the weight (T normal, T5 500, T6 600, T8 800, T9 900, TB bold), m
 * several lines. Callers name the same parameter in several ways: each form they use is accepted,
 * and the first one given wins.
 */

@Composable
private fun Tx(
    text: String?,
    fontSize: TextUnit,
    color: Color,
    modifier: Modifier,
    weight: FontWeight,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    strike: Boolean = false,
    centre: Boolean = false,
) = MText(
    text ?: "", modifier, color = color, fontSize = fontSize, fontWeight = weight,
    textDecoration = if (strike) TextDecoration.LineThrough else null, textAlign = textAlign,
    lineHeight = lineHeight, overflow = overflow, maxLines = maxLines, minLines = minLines.coerceAtMost(maxLines),
    style = if (centre) textStyle.copy(lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.Both)) else textStyle
)

/**
 * fontSize is declared first but is the last size fallback, so T(fontSize = 12f, sp = 16f) draws
 * 16 sp. A given paddings1 replaces modifier instead of adding to it. Either single-line flag
 * limits the text to one line, and tryCentre centres the glyphs in the line height and trims both
 * ends.
 */
@Composable
fun T(
    text: String? = null, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    bold: Boolean = false, singleLine: Boolean = false,
    txt: String? = null, content: String? = null, str: String? = null, msg: String? = null,
    value: String? = null, cont: String? = null,
    textSize: Float? = null, size: Float? = null, sp: Float? = null, font: Float? = null,
    fontSp: Float? = null, fontSizeSP: Float? = null,
    textColor: Color? = null, fontColor: Color? = null, paddings1: Modifier? = null,
    fontWeight: Boolean = false, fontBold: Boolean = false, isBold: Boolean = false,
    medium: Boolean = false, isMedium: Boolean = false, isSingleLine: Boolean = false, tryCentre: Boolean = false,
) = Tx(
    text ?: txt ?: content ?: str ?: msg ?: value ?: cont,
    (textSize ?: size ?: sp ?: font ?: fontSp ?: fontSizeSP ?: fontSize).sp,
    textColor ?: fontColor ?: color, paddings1 ?: modifier,
    when {
        // Any bold flag outranks the medium flags, so T(isBold = true, medium = true) is bold.
        bold || fontWeight || fontBold || isBold -> FontWeight.Bold
        medium || isMedium -> FontWeight.Medium
        else -> FontWeight.Normal
    },
    maxLines = if (singleLine || isSingleLine) 1 else Int.MAX_VALUE, centre = tryCentre
)

/**
 * Unlike T, this keeps the unlimited line count of Tx and passes overflow through; fontSize12 is
 * just one more size alias tried before fontSize.
 */
@Composable
fun T5(
    text: String? = null, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    txt: String? = null, str: String? = null, s: String? = null,
    textSize: Float? = null, sp: Float? = null, fontSp: Float? = null, fontSize12: Float? = null,
    textColor: Color? = null, overflow: TextOverflow = TextOverflow.Ellipsis,
) = Tx(
    text ?: txt ?: str ?: s, (textSize ?: sp ?: fontSp ?: fontSize12 ?: fontSize).sp, textColor ?: color,
    modifier, FontWeight.W500, overflow = overflow
)

/**
 * A FontWeight in fourth position selects this overload, which takes the weight from the caller
 * instead of fixing W500.
 */
@Composable
fun T5(text: String?, fontSize: Float, color: Color, fontWeight: FontWeight, modifier: Modifier = Modifier) =
    Tx(text, fontSize.sp, color, modifier, fontWeight)

/**
 * Lines are unlimited here, as in T5; the only aliases are s for the text and textSize for the
 * size.
 */
@Composable
fun T5m(
    text: String? = null, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    s: String? = null, textSize: Float? = null,
) = Tx(text ?: s, (textSize ?: fontSize).sp, color, modifier, FontWeight.W500)

@Composable
fun T6(
    text: String? = null, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    str: String? = null, sp: Float? = null, fontSp: Float? = null, fontSizeSP: Float? = null, textSize: Float? = null,
    textColor: Color? = null, fontColor: Color? = null,
) = Tx(
    text ?: str, (sp ?: fontSp ?: fontSizeSP ?: textSize ?: fontSize).sp, textColor ?: fontColor ?: color,
    modifier, FontWeight.W600
)

@Composable
fun T8(
    text: String? = null, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    str: String? = null, fontSp: Float? = null,
) = Tx(text ?: str, (fontSp ?: fontSize).sp, color, modifier, FontWeight.W800)

@Composable
fun T9(
    text: String? = null, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    textColor: Color? = null,
) = Tx(text, fontSize.sp, textColor ?: color, modifier, FontWeight.W900)

/**
 * The TextUnit overload below takes a size already in units, so TB(t, 16f, c) and TB(t, 16.sp, c)
 * render alike.
 */
@Composable
fun TB(
    text: String? = null, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    msg: String? = null, sp: Float? = null, fontSizeSp: Float? = null, textColor: Color? = null,
) = Tx(text ?: msg, (sp ?: fontSizeSp ?: fontSize).sp, textColor ?: color, modifier, FontWeight.Bold)

@Composable
fun TB(text: String?, fontSize: TextUnit, color: Color, modifier: Modifier = Modifier) =
    Tx(text, fontSize, color, modifier, FontWeight.Bold)

@Composable
fun TR(text: String?, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier) =
    Tx(text, fontSize.sp, color, modifier, FontWeight.Normal)

/**
 * Of these wrappers, this one alone passes textAlign and maxLines through; overflow stays
 * Ellipsis, so text cut at maxLines ends in an ellipsis.
 */
@Composable
fun TW(
    text: String? = null, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    sp: Float? = null, textAlign: TextAlign? = null, maxLines: Int = Int.MAX_VALUE,
) = Tx(text, (sp ?: fontSize).sp, color, modifier, FontWeight.Normal, maxLines = maxLines, textAlign = textAlign)

@Composable
fun TW(text: String?, fontSize: TextUnit, color: Color, modifier: Modifier = Modifier) =
    Tx(text, fontSize, color, modifier, FontWeight.Normal)

/** Several lines: lines fixes their count, lineSpace adds that many sp between them. */
@Composable
fun Tm(
    text: String? = null, fontSize: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    fontSizeSp: Float? = null, maxLines: Int = Int.MAX_VALUE, lines: Int? = null, lineSpace: Int = 0,
    padding: Modifier? = null,
) {
    // The chosen size also feeds the line height below.
    val size = fontSizeSp ?: fontSize
    // A given lines value fixes both the minimum and the maximum, so the text always takes exactly
    // that many lines, and maxLines applies only when lines is null. A positive lineSpace sets the
    // line height to 1.2 times the size plus the gap: size 14 with lineSpace 6 gives 14 × 1.2 + 6
    // = 22.8 sp. At zero the default height stays.
    Tx(
        text, size.sp, color, padding ?: modifier, FontWeight.Normal, maxLines = lines ?: maxLines,
        minLines = lines ?: 1, lineHeight = if (lineSpace > 0) (size * 1.2f + lineSpace).sp else TextUnit.Unspecified
    )
}

/**
 * One line at weight W100, struck through when isStrikeThrough is set; T4L is the same at W400.
 */
@Composable
fun T1L(
    content: String? = null, fs: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    isStrikeThrough: Boolean = false,
) = Tx(content, fs.sp, color, modifier, FontWeight.W100, maxLines = 1, strike = isStrikeThrough)

@Composable
fun T4L(
    text: String? = null, fs: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    isStrikeThrough: Boolean = false,
) = Tx(text, fs.sp, color, modifier, FontWeight.W400, maxLines = 1, strike = isStrikeThrough)

@Composable
fun T5L(content: String? = null, fs: Float = 14f, color: Color = C3, modifier: Modifier = Modifier) =
    Tx(content, fs.sp, color, modifier, FontWeight.W500, maxLines = 1)

/**
 * The wrap flags are appended after the caller's modifier, so they act within whatever size that
 * modifier set.
 */
@Composable
fun T6L(
    content: String? = null, fs: Float = 14f, color: Color = C3, modifier: Modifier = Modifier,
    wrapContentWidth: Boolean = false, wrapContentHeight: Boolean = false, text_align: TextAlign? = null,
) = Tx(
    content, fs.sp, color,
    modifier.then(if (wrapContentWidth) Modifier.wrapContentWidth() else Modifier)
        .then(if (wrapContentHeight) Modifier.wrapContentHeight() else Modifier),
    FontWeight.W600, maxLines = 1, textAlign = text_align
)

/**
 * paddingValues is applied after the caller's modifier, so it pads inside any background or size
 * the caller gave.
 */
@Composable
fun Text(
    text: String?, fontSize: TextUnit = 14.sp, color: Color = C3, modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(0.dp),
) = Tx(text, fontSize, color, modifier.padding(paddingValues), FontWeight.Normal)

/** A gap: [size] dp both ways (for a row or a column alike), or [height] (+ [dph]) dp high, [w] dp wide. */
@Composable
fun Space(size: Int = 0, height: Int = 0, w: Int = 0, dph: Int = 0) =
    Spacer(Modifier.height(maxOf(size, height + dph).dp).width(maxOf(size, w).dp))

/**
 * Gives a square gap, so 8.Space() is 8 dp both ways. In Space each side takes the larger value:
 * Space(size = 4, height = 10, dph = 2) is 12 dp high and 4 dp wide.
 */
@Composable
fun Int.Space() = Space(this)

/** A small bar filled top to bottom from gradientStart to gradientEnd. */
@Composable
fun GDVBox(width: Int, height: Int, gradientStart: Color, gradientEnd: Color, radius: Int) = Box(
    Modifier.size(width.dp, height.dp)
        .background(Brush.verticalGradient(listOf(gradientStart, gradientEnd)), RoundedCornerShape(radius.dp))
)

/**
 * A fixed-size rounded box with its label centred on one line. fontSize is in sp, and the whole
 * box, background included, takes the tap.
 */
@Composable
fun RoundedCornerButtonSolid(
    width: Int, height: Int, radius: Int, background: Color, text: String, fontSize: Int, textColor: Color,
    onClick: () -> Unit,
) = Box(
    Modifier.size(width.dp, height.dp).background(background, RoundedCornerShape(radius.dp)).click(onClick),
    contentAlignment = Alignment.Center
) { Tx(text, fontSize.sp, textColor, Modifier, FontWeight.Normal, maxLines = 1) }
