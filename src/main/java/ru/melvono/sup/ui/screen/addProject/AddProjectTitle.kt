/*
 * Shows the localized add-project string as a heading, styled with the app theme's heading2 text
 * style.
 */
package ru.melvono.sup.ui.screen.addProject

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.melvono.sup.R
import ru.melvono.sup.ui.theme.AppTheme

@Composable
fun AddProjectTitle () {
    // wrapContentSize centers the text in any space larger than its own measured size.
    BasicText(text = stringResource(R.string.add_project),
        modifier = Modifier.wrapContentSize(
            Alignment.Center
        ),
        style = AppTheme.textStyles.heading2
    )
}
