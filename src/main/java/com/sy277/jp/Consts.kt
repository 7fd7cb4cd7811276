/*
 * Shared visual constants for the Compose UI: colors written as 0xAARRGGBB literals, rounded
 * corner shapes in full and edge-only forms, two text span styles, and small two-color lists.
 * Everything is a top-level val that other code reads directly, so there are no functions and no
 * required call order. The color lists are mutable ArrayLists, which makes them the only shared
 * state here that code elsewhere could change.
 */
package com.sy277.jp

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The literal has no alpha byte, so 0x00FFFFFF gives alpha 0 and the color is fully transparent.
 * The 0xFF-prefixed colors around it are fully opaque.
 */
val CAlpha = Color(0xffffff)
val C86BFFF = Color(0xff86bfff)
val CA36723 = Color(0xffa36723)
val CFEEAB4 = Color(0xFFFEEAB4)
val CFFFDF0 = Color(0xFFFFFDF0)
val CF3 = Color(0xFFF3F3F3)
val CFA = Color(0xFFFAFAFA)
val CF4 = Color(0xFFF4F4F4)
val C2 = Color(0xFF222222)
val C6 = Color(0xFF666666)
val C8 = Color(0xFF888888)
val C80 = Color(0xFF808080)
val CFF9100 = Color(0xFFFF9100)
val C9 = Color(0xFF999999)
val C3 = Color(0xFF333333)
val CE = Color(0xFFEEEEEE)
val B7 = Color(0xFFB7B7B7)
val C65B3FB = Color(0xFF65B3FB)
val Cc9eaff = Color(0xFFC9EAFF)
val Cf9fdf3 = Color(0xFFF9FDF3)
val Cf9eaff = Color(0xFFF9EAFF)
val C1F49EF = Color(0xFF1F49EF)
val White = Color.White
val Black = Color.Black
val Black1 = Color(0xFF121A28)
val Cf7f9fa = Color(0xFFF7F9FA)
val Ce6 = Color(0xFFE6E6E6)
val Cd3 = Color(0xFFD3D3D3)
val Cedfaff = Color(0xFFEDFAFF)
val C2d8cfe = Color(0xFF2D8CFE)
val Black7 = Color(0xFF777777)
val CA96B24 = Color(0xFFA96B24)
val CFF2B2B = Color(0xFFFF2B2B)
val Ce82d2d = Color(0xFFE82D2D)
val Cff4f5b = Color(0xFFFF4F5B)
val Cff3dee = Color(0xFFFFEDEE)
val CD1D0D0 = Color(0xFFD1D0D0)
val Ce3e5e7 = Color(0xFFE3E5E7)
val Cf9b82d = Color(0xFFF9B82D)
val Cff6831 = Color(0xFFFF6831)
val Ce38214 = Color(0xFFE38214)
val Ce9a456 = Color(0xFFE9A456)
val Cfff7f6 = Color(0xFFFFF7F6)
val CDC8D0B = Color(0xFFDC8D0B)
/**
 * This has the same RGB as CDC8D0B but alpha 0x80, which is 128/255, or roughly 50% opacity.
 */
val CDC8D0B2 = Color(0x80dc8d0b)
val CFF1414 = Color(0xFFFF1414)
val C6A3A03 = Color(0xFF6A3A03)
val CE59B37 = Color(0xFFE59B37)
val CFEFAF3 = Color(0xFFFEFAF3)
val CFFB43A = Color(0xFFFFB43A)
val CMain = Color(0xFF288DFF)
val Cf3fcff = Color(0xFFF3FCFF)
val Cf3f9ff = Color(0xFFF3F9FF)
val C82B0F4 = Color(0xFF82B0F4)
val Cdbf6ff = Color(0xFFDBF6FF)
val Ceffcff = Color(0xFFEFFCFF)
val C8f5ff = Color(0xFFC8F5FF)
val C63c8f4 = Color(0xFF63C8F4)
val C88e571 = Color(0xFF88E571)
val Ced = Color(0xFFEDEDED)
val CC = Color(0xFFCCCCCC)
val CEF = Color(0xFFEFEFEF)
val F5 = Color(0xFFF5F5F5)
val CE6C238 = Color(0xFFE6C238)
val CFF5342 = Color(0xFFFF5342)
val CF568 = Color(0xFFF5F6F8)
val CEAEAEC = Color(0xFFEAEAEC)
val CFF525B = Color(0xFFFF525B)
val CFC765D = Color(0xFFFC765D)
val CF8F9FB = Color(0xFFF8F9FB)
val CF2F2F2 = Color(0xFFF2F2F2)
val CFF4828 = Color(0xFFFF4828)
val Cc3c2c2 = Color(0xFFC3C2C2)
val Ce93951 = Color(0xFFE93951)
val Cedf6f1 = Color(0xFFEDF6F1)
val C36cc90 = Color(0xFF36CC90)
val C5de03c = Color(0xFF5DE03C)
/**
 * This has the same value as CF8F9FB but is a separate constant, so changing one leaves the other
 * as it is.
 */
val Cf8f9fb = Color(0xFFF8F9FB)
val Ce7 = Color(0xFFE7E7E7)
val C2bb0f3 = Color(0xFF2BB0F3)
/**
 * This has the same value as CF2F2F2 and is likewise independent of it.
 */
val Cf2 = Color(0xFFF2F2F2)
val Cf66a2e = Color(0xFFF66A2E)

/**
 * These are defined as Start/End pairs, so each pair can serve as a two-stop gradient, and editing
 * one value moves only that end.
 */
val CsmrzBgStart = Color(0xFF64A1FF)
val CsmrzBgEnd = Color(0xFFF0F5FF)
val CsmrzButtonStart = Color(0xFF8D8AEF)
val CsmrzButtonEnd = Color(0xFF4D62E9)
val CsmrzLink = Color(0xFF3492FE)

/**
 * The Int overload takes a percentage, so 50 rounds each corner by half the shorter side. That
 * gives a pill shape, or a circle on a square.
 */
val RCS = RoundedCornerShape(50)
val RCS22 = RoundedCornerShape(22.dp)
val RCS8 = RoundedCornerShape(8.dp)
val RCS100 = RoundedCornerShape(100.dp)
val RCS15 = RoundedCornerShape(15.dp)
val RCS10 = RoundedCornerShape(10.dp)
val RCS12 = RoundedCornerShape(12.dp)
val RCS7 = RoundedCornerShape(7.dp)
val RCS5 = RoundedCornerShape(5.dp)
val RCS30 = RoundedCornerShape(30.dp)
val RCS3 = RoundedCornerShape(3.dp)
val RCS4 = RoundedCornerShape(4.dp)
val RCS2 = RoundedCornerShape(2.dp)
val RCS6 = RoundedCornerShape(6.dp)
val RCS16 = RoundedCornerShape(16.dp)
/**
 * Corners that are not named default to 0.dp and stay square. Start and end follow layout
 * direction, so the sides swap in right-to-left layouts.
 */
val RCS3T = RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp)
val RCS3B = RoundedCornerShape(bottomStart = 3.dp, bottomEnd = 3.dp)
val RCS10L = RoundedCornerShape(topStart = 10.dp, bottomStart = 10.dp)
val RCS10T = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
val RCS14T = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp)
val RCS14B = RoundedCornerShape(bottomStart = 14.dp, bottomEnd = 14.dp)
val RCS18T = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)
val RCS10B = RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp)
val RCS10R = RoundedCornerShape(bottomEnd = 10.dp, topEnd = 10.dp)

/**
 * Both span styles use 16.sp, so mixing them in one annotated string keeps the text size even and
 * changes only color and weight (W500 against Bold).
 */
val normalSpanStyle = SpanStyle(
    color = C3,
    fontSize = 16.sp,
    fontWeight = FontWeight.W500
)
val highLightSpanStyle = SpanStyle(
    color = CMain,
    fontSize = 16.sp,
    fontWeight = FontWeight.Bold
)

val vipColor1 = Color(0xFF636363)
val vipColor2 = Color(0xFF282828)
val e8d2b1 = Color(0xFFE8D2B1)
val fcf5ea = Color(0xFFFCF5EA)
/**
 * Built with arrayListOf, so this list is mutable and shared by every reader, and adding or
 * removing entries changes it for all of them. It holds two entries, vipColor1 then vipColor2.
 */
val vipColorList = arrayListOf(
    vipColor1, vipColor2
)
val vipColorList2 = arrayListOf(
    White, fcf5ea
)
/**
 * An alpha of 0x80 is 128/255, so this is about 50% opaque black.
 */
val black50 = Color(0x80000000)
val c85 = Color(0xFF858585)
val ea5d49 = Color(0xFFea5d49)

val c6e4a19 = Color(0xFF6e4a19)
/**
 * An alpha of 0x33 is 51/255, so this is exactly 20% opaque white.
 */
val white20 = Color(0x33FFFFFF)
val ab7223 = Color(0xFFab7223)
val ecc76f = Color(0xFFecc76f)
val fa = Color(0xFFfafafa)
val ff3400 = Color(0xFFff3400)
val df = Color(0xFFDFDFDF)
val f4f8fb = Color(0xFFf4f8fb)

val plus1 = Color(0xFFE3C386)
val plus2 = Color(0xFFFCE2B2)
val plusColorList1 = arrayListOf(
    plus1, plus2
)
val plusT1 = Color(0xFFEDEDED)
val plusT2 = Color(0xFFFCFCFC)
/**
 * The same mutability caution applies as for vipColorList. plusT1 has the same value as Ced.
 */
val bgColorList = arrayListOf(
    plusT1, plusT2
)
val plusT3 = Color(0xFFFBE2B2)
/**
 * This list pairs the opaque plusT3 with White, in that order.
 */
val btnColorList = arrayListOf(
    plusT3, White
)
val plusT4 = Color(0xFF3A2807)
val F235 = Color(0xFFF2F3F5)

val CFF5E37 = Color(0xFFFF5E37)
val C1A = Color(0xFF1A1A1A)
val C1 = Color(0xFF111111)
val C949595 = Color(0xFF949595)
val DAFEF4 = Color(0xFFDAFEF4)
val FFF7DF = Color(0xFFFFF7DF)
val FF9B55 = Color(0xFFFF9B55)
val FC7951 = Color(0xFFFC7951)
val FFF3CF = Color(0xFFFFF3CF)
val C6A3F1D = Color(0xFF6A3F1D)
/**
 * Hex digits are case-insensitive, so 0xFFFc7300 is the opaque color FC7300.
 */
val FC7300 = Color(0xFFFc7300)
val FCF0D4 = Color(0xFFFCF0D4)
val FF8129 = Color(0xFFff8129)
val FFB93D = Color(0xFFFFb93D)
val ABEFE0 = Color(0xFFABEFE0)
val C96754C = Color(0xFF96754C)
val CF6 = Color(0xFFF6F6F6)
val Cf1f7ff = Color(0xFFf1f7ff)
val CF8 = Color(0xFFF8F8F8)
val Cfee8db = Color(0xFFfee8db)
val Cfd8945 = Color(0xFFfd8945)
val Ce8f6fe = Color(0xFFe8f6fe)
val Cffeff3 = Color(0xFFffeff3)
val Cff4063 = Color(0xFFff4063)
val Cf99c23 = Color(0xFFf99c23)
val Cf66e13 = Color(0xFFf66e13)
val Cf3fdff = Color(0xFFf3fdff)
val C008fff = Color(0xFF008fff)
val Cfffbf3 = Color(0xFFfffbf3)
