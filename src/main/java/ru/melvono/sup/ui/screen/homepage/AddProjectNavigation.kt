/*
 * Navigation callback that, when invoked, sends the NavController to the add-project route.
 */
package ru.melvono.sup.ui.screen.homepage

import androidx.navigation.NavController
import ru.melvono.sup.ui.navigation.ScreenRouts

class AddProjectNavigation(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(ScreenRouts.AddProject.route)
    }
}
