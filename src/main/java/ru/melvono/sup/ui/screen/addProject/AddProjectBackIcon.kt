/*
 * Draws the back drawable as a Material 3 icon with a fixed English "back" content description.
 */
package ru.melvono.sup.ui.screen.addProject

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ru.melvono.sup.R

@Composable
fun AddProjectBackIcon() {
    Icon(
        painter = painterResource(R.drawable.back),
        contentDescription = "back",
    )
}
