/*
 * Themed Material button shared across screens; its colors and shape default to the theme, and the
 * disabled look uses the theme's disabled primary color.
 */
package ru.melvono.sup.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import ru.melvono.sup.ui.theme.AppTheme

/**
 * The app's button: its text, or a progress indicator while loading (then it takes no clicks).
 */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    containerColor: Color = AppTheme.colors.primary,
    contentColor: Color = AppTheme.colors.onPrimary,
    shape: Shape = AppTheme.roundings.small,
) {
    // While loading, clicks are swallowed inside the handler, but enabled stays as passed, so the
    // button keeps its enabled colors and ripple instead of greying out; only enabled = false both
    // greys it and blocks clicks.
    Button(
        onClick = { if (!isLoading) onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = AppTheme.colors.primaryDisabled,
            disabledContentColor = AppTheme.colors.onPrimary,
        )
    ) {
        if (isLoading) {
            // A fixed 20dp spinner tinted with contentColor, so it matches the text it replaces.
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = contentColor, strokeWidth = 2.dp)
        } else {
            Text(text = text, style = AppTheme.textStyles.mediumText)
        }
    }
}
