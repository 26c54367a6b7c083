/*
 * Holds the About screen's UI state, which is only a loading flag.
 */
package ru.melvono.sup.ui.screen.about

data class AboutState(
    val aboutLoading: Boolean
)
