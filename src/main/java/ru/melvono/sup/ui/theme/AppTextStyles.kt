/*
 * Holds the app's named Compose text styles in one immutable value, along with a default set of
 * them that callers can read or derive variants from with copy().
 */
package ru.melvono.sup.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

data class AppTextStyles(
    val heading1: TextStyle,
    val heading2: TextStyle,
    val heading3: TextStyle,
    val largeText: TextStyle,
    val mediumText: TextStyle,
    val smallText: TextStyle,
    val lightText: TextStyle,
    val caption: TextStyle,
    val highlightedText: TextStyle,
    val subtitle: TextStyle,
    val topbar: TextStyle,
)

/**
 * Each style sets only a size and, for most, a weight, leaving font family, color and line height
 * unspecified. Sizes step 32, 24 and 20 sp for headings, 18, 16 and 14 sp for text, and 12 sp for
 * the caption.
 */
val defaultTextStyles: AppTextStyles = AppTextStyles(
    heading1 = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Bold),
    heading2 = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold),
    heading3 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold),
    largeText = TextStyle(fontSize = 18.sp),
    mediumText = TextStyle(fontSize = 16.sp),
    smallText = TextStyle(fontSize = 14.sp),
    lightText = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Light),
    caption = TextStyle(fontSize = 12.sp),
    highlightedText = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
    subtitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    topbar = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Medium),
)
