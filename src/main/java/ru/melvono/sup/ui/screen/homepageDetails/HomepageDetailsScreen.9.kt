package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.melvono.sup.R
import ru.melvono.sup.ui.theme.AppTheme
import unnamed.HomepageDetailsViewAction

@Composable
private fun LoadingState() {

    // Fills all available space so the indicator is centred in the screen area.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator() // Circular loading indicator shown while waiting.
    }
}

/**
 * Секция контента: описание проекта.
 * */
@Composable
private fun ColumnScope.ProjectDescriptionSection(
    state: HomepageDetailsState,
    onAction: (HomepageDetailsViewAction) -> Unit,
    focusRequester: FocusRequester, // для фокуса на поле редактирования
) {
    // Заголовок
    Text(
        text = stringResource(R.string.project_description_title),
        modifier = Modifier.padding(bottom = AppTheme.offsets.small),
        style = AppTheme.textStyles.heading3
    )

    // Описание — редактируемое (секция «Описание проекта»)
    if (state.editingField == EditingField.DESCRIPTION) {
        // Controlled field: it shows state.editedDescription, and each keystroke goes through
        // onAction, so typed text appears only once the state returns it. The focusRequester is
        // attached only while DESCRIPTION is being edited.
        BasicTextField(
            value = state.editedDescription,
            onValueChange = { newValue -> onAction(HomepageDetailsViewAction.UpdateEditedValue(newValue)) },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .defaultMinSize(minHeight = 80.dp),
            textStyle = AppTheme.textStyles.mediumText.copy(color = LocalContentColor.current),
            cursorBrush = SolidColor(LocalContentColor.current)
        )
    } else {
        // A null, empty or whitespace-only description shows the placeholder, which stays
        // clickable, so an empty description can still be edited.
        BasicText(
            text = state.projectsDetails?.description?.takeIf { it.isNotBlank() } // Если описание пустое — показываем заглушку.
                ?: stringResource(R.string.no_description_placeholder),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    // Editing starts only when no other field is being edited and nothing is loading.
                    enabled = state.editingField == null && !state.homepageButtonLoading
                ) {
                    // Clickable comes before padding, so the tap area includes the vertical
                    // padding.
                    onAction(
                        HomepageDetailsViewAction.StartEditing(
                            EditingField.DESCRIPTION
                        )
                    )
                }
                .padding(vertical = AppTheme.offsets.tiny),
            style = AppTheme.textStyles.mediumText
        )
    }
}
