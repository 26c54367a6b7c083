/*
 * Holds the app's design tokens in composition locals: the AppTheme function provides the default
 * colors, offsets, roundings and text styles around MaterialTheme, and the AppTheme object reads
 * the current values, so callers inside it get whatever the nearest provider set.
 */
package ru.melvono.sup.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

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

/**
 * These defaults let reads outside any provider still return the default sets.
 */
val LocalColors = staticCompositionLocalOf { defaultColors }
val LocalOffsets = staticCompositionLocalOf { defaultOffsets }
val LocalRoundings = staticCompositionLocalOf { defaultRoundings }
val LocalTextStyles = staticCompositionLocalOf { defaultTextStyles }

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalColors provides defaultColors,
        LocalOffsets provides defaultOffsets,
        LocalRoundings provides defaultRoundings,
        LocalTextStyles provides defaultTextStyles,
    ) {
        MaterialTheme(content = content)
    }
}
