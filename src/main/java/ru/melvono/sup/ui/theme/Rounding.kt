/*
 * Defines the default corner shapes, rounded at 8, 16 and 32 dp.
 */
package ru.melvono.sup.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val defaultRoundings: AppRoundings = AppRoundings(
    small = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(16.dp),
    huge = RoundedCornerShape(32.dp)
)
