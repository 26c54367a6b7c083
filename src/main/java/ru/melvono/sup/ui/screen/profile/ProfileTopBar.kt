/*
 * Profile screen top-bar parts and its edit action: back pops one entry, while the info icon and
 * the edit action each push a route.
 */
package ru.melvono.sup.ui.screen.profile

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import ru.melvono.sup.R
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme

@Composable
fun TopBarTitle(state: ProfileState) {
    Text(text = stringResource(R.string.profile), style = AppTheme.textStyles.topbar)
}

@Composable
fun TopBarNavigationIcon(navController: NavController) {
    // popBackStack removes only the top entry, returning to whatever screen pushed Profile.
    IconButton(onClick = { navController.popBackStack() }) {
        ProfileBackIcon()
    }
}

@Composable
fun TopBarActions(navController: NavController) {
    IconButton(onClick = { navController.navigate(ScreenRouts.About.route) }) {
        ProfileInfoIcon()
    }
}

fun editProfileClick(navController: NavController) {
    navController.navigate(ScreenRouts.EditProfile.route)
}
