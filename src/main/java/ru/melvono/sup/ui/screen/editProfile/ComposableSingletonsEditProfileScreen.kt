/*
 * Holds two fixed composable lambdas for the edit-profile screen: a heading showing the profile
 * string in the theme's heading2 style, centered in its space, and a back icon drawn from the back
 * drawable.
 */
package ru.melvono.sup.ui.screen.editProfile

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ru.melvono.sup.R
import ru.melvono.sup.ui.theme.AppTheme

internal object ComposableSingletonsEditProfileScreenKt {
    @JvmField
    val profileTitle: @Composable @UiComposable () -> Unit =
        @Composable {
            BasicText(
                text = stringResource(id = R.string.profile),
                style = AppTheme.textStyles.heading2,
                modifier = Modifier.wrapContentSize(align = Alignment.Center)
            )
        }

    /**
     * The content description is a fixed English string, not a string resource, so it does not
     * follow the app's locale.
     */
    @JvmField
    val backIcon: @Composable @UiComposable () -> Unit = {
        Icon(
            painterResource(R.drawable.back),
            contentDescription = "back"
        )
    }
}
