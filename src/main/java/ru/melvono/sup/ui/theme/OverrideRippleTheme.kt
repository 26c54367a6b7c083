/*
 * Defines a ripple theme whose ripples use one fixed light gray, with alpha levels taken from the
 * library's light-theme defaults for that gray.
 */
@file:Suppress("DEPRECATION_ERROR")

package ru.melvono.sup.ui.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
private object OverrideRippleTheme : RippleTheme {
    private val overrideRippleColor = Color(0xFFC1C1C1)

    @Composable
    override fun defaultColor(): Color = overrideRippleColor

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(
        contentColor = overrideRippleColor,
        lightTheme = true
    )
}
