/*
 * User intents for the edit-profile form: three field edits, each carrying the new text, and a
 * send request.
 */
package ru.melvono.sup.ui.screen.editProfile

sealed interface EditProfileViewAction {
    data class UpdateName(val name: String) : EditProfileViewAction
    data class UpdateSurname(val surname: String) : EditProfileViewAction
    data class UpdateUsername(val username: String) : EditProfileViewAction
    data object SendProfile : EditProfileViewAction
}
