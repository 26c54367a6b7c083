package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController

@Composable
fun HomepageDetailsScreen(
    vm: HomepageDetailsViewModel,
    navController: NavController
) {
    val state by vm.state.collectAsState()

    // Leave the screen once the view model asks to navigate back
    LaunchedEffect(state.navigateBack) {
        // The effect also runs at first composition and whenever the flag returns to false, so
        // only true navigates.
        if (state.navigateBack)
            navController.navigateUp()
    }

    HomepageDetailsContent(
        navController = navController,
        onAction = vm::onAction,
        state = state
    )
}
