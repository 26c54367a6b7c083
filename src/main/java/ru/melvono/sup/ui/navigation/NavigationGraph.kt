/*
 * Builds the app's Compose navigation graph, binding each route string from ScreenRouts to one
 * screen. Each screen gets its ViewModel from Koin and the same NavHostController, and screens
 * move to other screens by calling that controller with these routes. The caller picks the first
 * screen through startScreen, and the Homepage screen also receives an app-wide team ViewModel
 * that outlives its own entry.
 */
package ru.melvono.sup.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.ui.screen.about.AboutScreen
import ru.melvono.sup.ui.screen.about.AboutViewModel
import ru.melvono.sup.ui.screen.addProject.AddProjectScreen
import ru.melvono.sup.ui.screen.addProject.AddProjectViewModel
import ru.melvono.sup.ui.screen.addTeam.AddTeamScreen
import ru.melvono.sup.ui.screen.addTeam.AddTeamViewModel
import ru.melvono.sup.ui.screen.editProfile.EditProfileScreen
import ru.melvono.sup.ui.screen.editProfile.EditProfileViewModel
import ru.melvono.sup.ui.screen.homepage.HomepageScreen
import ru.melvono.sup.ui.screen.homepage.HomepageViewModel
import ru.melvono.sup.ui.screen.homepage.ManageTeamViewModel
import ru.melvono.sup.ui.screen.homepageDetails.HomepageDetailsScreen
import ru.melvono.sup.ui.screen.homepageDetails.HomepageDetailsViewModel
import ru.melvono.sup.ui.screen.profile.ProfileScreen
import ru.melvono.sup.ui.screen.profile.ProfileViewModel
import ru.melvono.sup.ui.screen.signin.SignInScreen
import ru.melvono.sup.ui.screen.signin.SignInViewModel
import ru.melvono.sup.ui.screen.teams.TeamsScreen
import ru.melvono.sup.ui.screen.teams.TeamsViewModel

@Composable
fun NavigationGraph(
    navController: NavHostController,
    startScreen: String
) {
    // startScreen must equal one of the routes registered below, since it becomes the graph's
    // start destination and the first screen shown.
    NavHost(navController = navController, startDestination = startScreen) {

        composable(ScreenRouts.SignIn.route) {
            // Inside a composable destination, koinViewModel() uses the current back stack entry
            // as the ViewModel owner. The ViewModel therefore survives recomposition and
            // configuration changes and is cleared once that entry leaves the back stack, and
            // navigating to the route again creates a fresh instance.
            val viewModel: SignInViewModel = koinViewModel()
            SignInScreen(viewModel, navController)
        }
        composable(ScreenRouts.Homepage.route) {
            val homepageViewModel: HomepageViewModel = koinViewModel()
            // These two share the Homepage entry as owner, so they are cleared together when it
            // is popped.
            val manageTeamViewModel: ManageTeamViewModel = koinViewModel()
            // The app-wide single from Koin, not a ViewModel of the Homepage entry: popping
            // Homepage must not clear it.
            val sharedTeamViewModel: SharedTeamViewModel = koinInject()
            // The shared team ViewModel is handed in alongside the entry-scoped ones, so Homepage
            // can read team state that other screens may also reach through Koin.
            HomepageScreen(homepageViewModel, manageTeamViewModel, navController, sharedTeamViewModel)
        }
        composable(ScreenRouts.Profile.route) {
            val profileViewModel: ProfileViewModel = koinViewModel()
            ProfileScreen(profileViewModel, navController)
        }
        composable(ScreenRouts.EditProfile.route) {
            val editProfileViewModel: EditProfileViewModel = koinViewModel()
            EditProfileScreen(editProfileViewModel, navController)
        }
        composable(ScreenRouts.About.route) {
            val aboutViewModel: AboutViewModel = koinViewModel()
            AboutScreen(aboutViewModel, navController)
        }
        composable(ScreenRouts.HomepageDetails.route) {
            val homepageDetailsViewModel: HomepageDetailsViewModel = koinViewModel()
            HomepageDetailsScreen(homepageDetailsViewModel, navController)
        }
        composable(ScreenRouts.AddProject.route) {
            val addProjectViewModel: AddProjectViewModel = koinViewModel()
            AddProjectScreen(addProjectViewModel, navController)
        }
        // Teams and AddTeam each get their own entry-scoped ViewModel, so state held by one is not
        // shared with the other through these instances.
        composable(ScreenRouts.Teams.route) {
            val teamViewModel: TeamsViewModel = koinViewModel()
            TeamsScreen(teamViewModel, navController)
        }
        composable(ScreenRouts.AddTeam.route) {
            val teamViewModel: AddTeamViewModel = koinViewModel()
            AddTeamScreen(teamViewModel, navController)
        }
    }
}
