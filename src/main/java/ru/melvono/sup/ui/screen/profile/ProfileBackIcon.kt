/*
 * Draws the back drawable as a Material 3 icon, labelled "back" for accessibility services.
 */
package ru.melvono.sup.ui.screen.profile

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import ru.melvono.sup.R

@Composable
fun ProfileBackIcon() {
    Icon(
        painter = painterResource(id = R.drawable.back),
        contentDescription = "back",
    )
}
