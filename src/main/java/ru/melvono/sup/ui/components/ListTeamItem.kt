/*
 * Renders one team row for a list: a round badge with the first character of the team's name, then
 * the name on one line and the description on up to two lines. ListTeamItem builds the row and
 * hands the badge to TeamIconWithLetter. All colors, text styles and offsets come from AppTheme.
 */
package ru.melvono.sup.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ru.melvono.sup.domain.teams.postTeam.TeamData
import ru.melvono.sup.ui.theme.AppTheme

/**
 * Badge diameter; the letter is centered in it, so a larger caption style may need a larger size.
 */
private val DefaultIconTeamSize = 40.dp
private val TeamTextPadding = 5.dp

@Composable
fun TeamIconWithLetter(
    letter: String
) {

    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size(DefaultIconTeamSize)
            .background(AppTheme.colors.lightSurface, CircleShape)
    ) {
        BasicText(
            text = letter,
            style = AppTheme.textStyles.caption.copy(
                color = AppTheme.colors.darkSurface
            )
        )
    }
}

@Composable
fun ListTeamItem(
    team: TeamData, onClick: () -> Unit = {}
) {

    // Padding comes before clickable, so the padded margin lies outside the clickable area.
    Box(
        modifier = Modifier
            .padding(
                start = AppTheme.offsets.medium,
                top = AppTheme.offsets.small,
                end = AppTheme.offsets.large,
                bottom = AppTheme.offsets.small
            )
            .clickable(onClick = onClick)
    ) {
        Row {

            TeamIconWithLetter(
                letter = team.name?.take(1) ?: ""
            )

            // fillMaxWidth gives the text column all width left after the badge, so long text is
            // cut with an ellipsis at the row's end.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = AppTheme.offsets.medium)
            ) {
                // A null name shows as empty text but keeps its bottom padding, so the description
                // stays in the same place.
                BasicText(
                    text = team.name ?: "",
                    modifier = Modifier.padding(
                        bottom = TeamTextPadding
                    ),
                    style = AppTheme.textStyles.highlightedText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                BasicText(
                    text = team.description ?: "",
                    style = AppTheme.textStyles.subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
    }
}

@Preview(showSystemUi = true)
@Composable
internal fun ListTeamItemPreview() {
    // Only name and description are read by the item, so id can stay null.
    val fakeTeam = TeamData(
        id = null,
        name = "Команда 1",
        description = "Описание для команды, может занимать несколько строчек"
    )
    // onClick keeps its default no-op here.
    ListTeamItem(
        team = fakeTeam
    )
}
