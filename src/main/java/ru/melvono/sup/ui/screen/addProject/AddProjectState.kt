/*
 * Holds the add-project form text and its loading, error, button and navigation flags. The view
 * model replaces it with copies, and InitialAddProjectState is the blank form with the button
 * disabled.
 */
package ru.melvono.sup.ui.screen.addProject

data class AddProjectState(
    val addProjectLoading: Boolean,
    val addProjectButtonLoading: Boolean,
    val error: Boolean,
    val errorMessage: String?,
    val name:String,
    val description:String,
    val buttonEnabled: Boolean,
    val navigateBack: Boolean,
)

val InitialAddProjectState = AddProjectState(
    addProjectLoading = false,
    addProjectButtonLoading = false,
    error = false,
    errorMessage = null,
    name = "",
    description = "",
    buttonEnabled = false,
    navigateBack = false,
)
