/*
 * Stores two composable lambdas as top-level values, so they can be passed as ready-made content
 * wherever a parameterless composable is expected.
 */
package ru.melvono.sup.ui.screen.teams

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

/**
 * Wrapping the content size with a centre alignment keeps the heading in the middle of any extra
 * space its parent gives it.
 */
internal val teamsTitle: @Composable () -> Unit = {
    val modifier = Modifier.wrapContentSize(align = Alignment.Center)
    BasicText(
        text = stringResource(R.string.teams),
        modifier = modifier,
        style = AppTheme.textStyles.heading2
    )
}

/**
 * The icon's description is a fixed literal rather than a string resource.
 */
internal val profileIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(
            R.drawable.profile
        ),
        contentDescription = "teams"
    )
}
