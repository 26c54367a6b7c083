/*
 * Renders the deadline button's content as a fixed-size calendar icon, a themed gap, then one line
 * of text. The text is the given deadline, formatted as a two-digit day, an abbreviated month name
 * and a four-digit year in the device locale. When no deadline is passed, the text is the "not
 * selected" string resource instead.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import android.os.Build
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.datetime.Instant
import kotlinx.datetime.toJavaInstant
import ru.melvono.sup.R
import ru.melvono.sup.ui.theme.AppTheme

/**
 * Содержимое метки для кнопки выбора дедлайна.
 * Отображает иконку календаря и текст с выбранной датой или текст-заглушку, если дата не выбрана.
 */
@Composable
internal fun RowScope.TaskEditDeadlineLabel(selectedDeadlineForDisplay: Instant?) {
    Icon(
        imageVector = Icons.Filled.DateRange,
        contentDescription = stringResource(R.string.deadline_select),
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(AppTheme.offsets.small))
    val dateText =
        selectedDeadlineForDisplay?.let {
            // Converting with toJavaInstant and Date.from relies on java.time, which needs API 26,
            // so older devices show the literal "N/A" rather than a date.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A new formatter is built on every recomposition. It formats in the device's
                // default time zone, so the shown day can differ from the day of the instant in
                // UTC.
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(
                    Date.from(it.toJavaInstant())
                )
            } else {
                "N/A"
            }
        } ?: stringResource(R.string.dont_select)
    Text(dateText)
}
