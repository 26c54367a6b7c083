/*
 * Defines the default spacing steps, from tiny at 8 dp to huge at 32 dp.
 */
package ru.melvono.sup.ui.theme

import androidx.compose.ui.unit.dp

val defaultOffsets: AppOffsets = AppOffsets(
    tiny = 8.dp,
    small = 12.dp,
    medium = 16.dp,
    large = 24.dp,
    huge = 32.dp
)
