/*
 * One snapshot of the edit-profile form: loading and error flags, the three text fields, button
 * and saved flags.
 */
package ru.melvono.sup.ui.screen.editProfile

data class EditProfileState(
    val profileButtonLoading: Boolean,
    val profileLoading: Boolean,
    val error: Boolean,
    val errorMessage: String?,
    val name: String,
    val surname: String,
    val username: String,
    val buttonEnabled: Boolean,
    val saved: Boolean
)
