/*
 * Holds the add-team screen's title and back icon as composable lambdas in an object, so each
 * lambda is created once and the same instance is reused wherever it is passed. The title uses the
 * heading2 style and is centered within its wrapped size. The icon's contentDescription is the
 * fixed string "back".
 */
package ru.melvono.sup.ui.screen.addTeam

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ru.melvono.sup.R
import ru.melvono.sup.ui.theme.AppTheme

internal object ComposableSingletonsAddTeamScreenKt {
    // Screen title
    val addTeamTitle: @Composable () -> Unit = {
        BasicText(
            text = stringResource(R.string.add_teamm),
            modifier = Modifier.wrapContentSize(align = Alignment.Center),
            style = AppTheme.textStyles.heading2
        )
    }

    // Back navigation icon
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.back),
            contentDescription = "back"
        )
    }
}
