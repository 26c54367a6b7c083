/*
 * Chooses the save button's content from isLoading: a small white spinner while saving, otherwise
 * the save string resource.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.melvono.sup.R

/**
 * Содержимое метки для кнопки "Сохранить".
 * Отображает текст "Сохранить" или индикатор загрузки, если идет процесс сохранения.
 */
@Composable
internal fun RowScope.TaskEditSaveLabel(isLoading: Boolean) {
    if (isLoading) {
        // No progress value is passed, so the spinner is indeterminate. Its 20dp size and 2dp
        // stroke keep it small inside the button row.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text(stringResource(R.string.save))
    }
}
