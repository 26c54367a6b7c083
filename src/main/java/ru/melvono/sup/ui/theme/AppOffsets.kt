/*
 * Groups five named Dp spacing values into one immutable data class.
 */
package ru.melvono.sup.ui.theme

import androidx.compose.ui.unit.Dp

data class AppOffsets(
    val tiny: Dp,
    val small: Dp,
    val medium: Dp,
    val large: Dp,
    val huge: Dp,
)
