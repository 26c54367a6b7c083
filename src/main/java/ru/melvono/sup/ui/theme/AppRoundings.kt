/*
 * Groups three RoundedCornerShape values into one immutable, copyable data class.
 */
package ru.melvono.sup.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape

data class AppRoundings(
    val small: RoundedCornerShape,
    val large: RoundedCornerShape,
    val huge: RoundedCornerShape,
)
