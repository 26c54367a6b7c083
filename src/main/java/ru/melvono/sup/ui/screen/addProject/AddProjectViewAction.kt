/*
 * Inputs the add-project screen sends: two text edits and a request to submit the form.
 */
package ru.melvono.sup.ui.screen.addProject

sealed interface AddProjectViewAction {
    data class UpdateName(val name: String) : AddProjectViewAction
    data class UpdateDescription(val description: String) : AddProjectViewAction
    data object SendProject: AddProjectViewAction
}
