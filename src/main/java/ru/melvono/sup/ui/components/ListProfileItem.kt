/*
 * Profile summary: three label and value pairs drawn from one list so every row shares its
 * styling; a null profile shows three placeholders.
 */
package ru.melvono.sup.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.melvono.sup.R
import ru.melvono.sup.data.database.profile.ProfileEntity
import ru.melvono.sup.ui.theme.AppTheme

/**
 * The profile's username, name and surname, each under its label; an empty value shows as a
 * placeholder.
 */
@Composable
fun ListProfileItem(profile: ProfileEntity?) {
    Column(modifier = Modifier.padding(horizontal = AppTheme.offsets.medium)) {
        // List order is display order; adding a shown field means adding one more pair here.
        listOf(
            R.string.username to profile?.username,
            R.string.name to profile?.name,
            R.string.surname to profile?.surname,
        ).forEach { (label, value) ->
            BasicText(
                text = stringResource(label),
                style = AppTheme.textStyles.caption.copy(color = AppTheme.colors.grey),
                modifier = Modifier.padding(top = AppTheme.offsets.small)
            )
            // ifBlank turns an empty or whitespace-only value into null, so it falls back to the
            // placeholder just like a missing profile or field.
            BasicText(
                text = value?.ifBlank { null } ?: stringResource(R.string.empty_placeholder),
                style = AppTheme.textStyles.largeText
            )
        }
    }
}
