/*
 * Holds a full palette of Compose colors as one immutable value; being a data class, it gets value
 * equality and copy(), so a variant palette can override single entries.
 */
package ru.melvono.sup.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * No field has a default, so building a palette means supplying all twenty-seven colors
 * explicitly.
 */
data class AppColors(
    val primaryBrand: Color,
    val primary: Color,
    val primaryDisabled: Color,
    val secondary: Color,
    val error: Color,
    val secondaryContainer: Color,
    val errorContainer: Color,
    val surface: Color,
    val surfaceBright: Color,
    val surfaceVariant: Color,
    val lightSurface: Color,
    val darkSurface: Color,
    val onPrimary: Color,
    val onSecondaryContainer: Color,
    val onError: Color,
    val onErrorContainer: Color,
    val outline: Color,
    val outlineVariant: Color,
    val lightGrey: Color,
    val grey: Color,
    val yellow: Color,
    val green: Color,
    val contentPrimary: Color,
    val onBackgroundPrimary: Color,
    val blue: Color,
    val red: Color,
    val onSurface: Color,
)
