/*
 * Defines the default color palette as one AppColors instance.
 */
package ru.melvono.sup.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The 27 colors are passed by position, so their order must match the AppColors constructor's
 * parameters, and reordering them swaps their roles.
 */
val defaultColors: AppColors = AppColors(
    Color(0xFF000000),
    Color(0xFF0D6EFD),
    Color(0xFF62A0FD),
    Color(0xFF565E71),
    Color(0xFFDC3545),
    Color(0xFFDAE2F9),
    Color(0xFFF9DEDC),
    Color(0xFFFEF7FF),
    Color(0xFFFFFFFF),
    Color(0xFFE7E0EC),
    Color(0xFFEADDFF),
    Color(0xFF21005D),
    Color(0xFFFFFFFF),
    Color(0xFF131C2B),
    Color(0xFFFFFFFF),
    Color(0xFF410E0B),
    Color(0xFF79747E),
    Color(0xFFCAC4D0),
    Color(0xFF49454F),
    Color(0xFFC2C2C2),
    Color(0xFFDCD535),
    Color(0xFF60DC35),
    Color(0xFF1D1B20),
    Color(0xFF1D1B20),
    Color(0xFF0D6EFD),
    Color(0xFFDC3545),
    Color(0xFF1D1B20),
)
