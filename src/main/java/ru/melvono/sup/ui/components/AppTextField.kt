/*
 * Themed outlined text field inside a Box: the Box takes the caller's modifier and alignment, and
 * the field fills its width.
 */
package ru.melvono.sup.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import ru.melvono.sup.ui.theme.AppTheme

/**
 * The app's text field: a placeholder while empty, one line unless told otherwise, and an
 * optional fixed height with its content placed by textAlign.
 */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    singleLine: Boolean = true,
    height: Dp? = null,
    textAlign: Alignment = Alignment.CenterStart,
) {
    // The caller's modifier sizes the Box, not the field. Because the field always fills the
    // width, textAlign only moves it vertically, and only when the Box is taller than the field.
    Box(modifier = modifier, contentAlignment = textAlign) {
        // A given height fixes the field's height; null leaves its natural height.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().then(if (height != null) Modifier.height(height) else Modifier),
            placeholder = { Text(text = placeholder, color = AppTheme.colors.grey) },
            singleLine = singleLine,
            shape = AppTheme.roundings.small,
            textStyle = AppTheme.textStyles.mediumText,
        )
    }
}
