package ru.melvono.sup.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Spacing scale ascends: 8, 12, 16, 24, 32 dp.
 */
val defaultOffsets: AppOffsets = AppOffsets(
    xs = 8.dp,
    xsm = 12.dp,
    sm = 16.dp,
    md = 24.dp,
    lg = 32.dp
)
