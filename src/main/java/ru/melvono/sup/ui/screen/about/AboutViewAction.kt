/*
 * Lists the actions the About view can send; sign-out is the only one.
 */
package ru.melvono.sup.ui.screen.about

sealed interface AboutViewAction {
    data object SignOut: AboutViewAction
}
