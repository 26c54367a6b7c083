package ru.melvono.sup.ui.theme

import androidx.compose.runtime.Composable

/**
 * Each getter reads a CompositionLocal, so it works only inside composition.
 */
object AppTheme {
    val offsets: AppOffsets
        @Composable get() = LocalOffsets.current
    val roundings: AppRoundings
            @Composable get() = LocalRoundings.current
    val colors: AppColors
        @Composable get() = LocalColors.current
    val textStyles: AppTextStyles
        @Composable get() = LocalTextStyles.current
}
