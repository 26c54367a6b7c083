/*
 * Declares one screen action, which asks for the profile to reload.
 */
package ru.melvono.sup.ui.screen.profile

sealed interface ProfileViewAction {
    data object LoadProfile : ProfileViewAction
}
