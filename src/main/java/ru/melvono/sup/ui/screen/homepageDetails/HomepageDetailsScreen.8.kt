package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.melvono.sup.R
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.theme.AppTheme
import unnamed.HomepageDetailsViewAction

// Draws the project error state: a centred message, plus either a retry
// button that triggers an upload, or a go-back button that navigates up.
@Composable
private fun ProjectErrorState(
    state: HomepageDetailsState,
    navController: NavController,
    onAction: (HomepageDetailsViewAction) -> Unit
) {
    // Background comes before padding, so the surface colour also fills the padded margin.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.surface)
            .padding(AppTheme.offsets.medium),
        contentAlignment = Alignment.TopStart
    ) {
        val screenHeight = LocalConfiguration.current.screenHeightDp
        // A quarter of the configured screen height is used as top padding, so an 800 dp screen
        // pushes the text down 200 dp.
        val screenHeightOneFourth = screenHeight.dp / 4
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = screenHeightOneFourth)
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BasicText(
                text = stringResource(R.string.something_went_wrong),
                style = AppTheme.textStyles.largeText
            )
            // A null error message falls back to the generic unknown-error text.
            BasicText(
                text = state.errorMessage ?: stringResource(R.string.unknown_error_has_occurred),
                modifier = Modifier.padding(top = AppTheme.offsets.large, bottom = 52.dp),
                style = AppTheme.textStyles.smallText
            )
            // The choice rests on comparing the message text with the localized string, so only an
            // exact match offers going back. Any other message, including null, offers retry.
            if (state.errorMessage !=
                stringResource(R.string.project_not_found_or_deleted_error)
            ) {
                AppButton(
                    text = stringResource(R.string.retry),
                    modifier = Modifier.fillMaxWidth(),
                    buttonEnabled = state.homepageButtonLoading,
                    onClick = {
                        onAction(HomepageDetailsViewAction.UploadingData)
                    },
                    color = AppTheme.colors.error
                )
            } else {
                AppButton(
                    text = stringResource(R.string.go_back),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        navController.navigateUp()
                    },
                    color = AppTheme.colors.primary
                )
            }
        }
    }
}
