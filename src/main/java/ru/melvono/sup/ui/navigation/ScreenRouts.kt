/*
 * Defines the navigation route strings, one singleton object per screen; because the class is
 * sealed, a when over ScreenRouts can be exhaustive.
 */
package ru.melvono.sup.ui.navigation

sealed class ScreenRouts(val route: String) {
    data object SignIn: ScreenRouts("signIn")
    data object Homepage: ScreenRouts("homepage")
    /**
     * The route text is "projectDetails", not the object name, so route lookups must use that
     * string.
     */
    data object HomepageDetails: ScreenRouts("projectDetails")
    data object Teams: ScreenRouts("teams")
    data object AddProject: ScreenRouts("addProject")
    data object Profile: ScreenRouts("profile")
    data object About: ScreenRouts("about")
    data object EditProfile: ScreenRouts("editProfile")
    data object AddTeam: ScreenRouts("addTeam")
}
