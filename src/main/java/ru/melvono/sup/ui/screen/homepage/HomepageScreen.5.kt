package ru.melvono.sup.ui.screen.homepage

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ru.melvono.sup.R
import ru.melvono.sup.domain.teams.MemberStatus
import ru.melvono.sup.domain.teams.UiTeamMember
import ru.melvono.sup.ui.theme.AppTheme

@Composable
fun TeamMemberItem(
    member: UiTeamMember,
    canRemove: Boolean,
    onRemoveClick: () -> Unit,
    isCurrentUser: Boolean,
    isLoading: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.offsets.tiny),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val context: Context = LocalContext.current
        val imageRequest: ImageRequest = ImageRequest.Builder(context)
            .data(member.avatarUrl)
            .crossfade(true)
            .build()
        // The member's name goes into the description so screen readers can tell the avatars in
        // the list apart.
        val description: String = stringResource(
            R.string.avatar_description,
            member.name
        )

        // The profile drawable is shown while loading and when the load fails. The circular clip
        // and background apply to all three states.
        AsyncImage(
            model = imageRequest,
            contentDescription = description,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(AppTheme.colors.surfaceVariant),
            placeholder = painterResource(R.drawable.profile),
            error = painterResource(R.drawable.profile),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(AppTheme.offsets.small))

        // weight(1f) gives the name and role the leftover width, so long text ellipsizes instead
        // of pushing the status label and remove button out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = member.name,
                    style = AppTheme.textStyles.mediumText,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                if (isCurrentUser) {
                    Text(
                        text = stringResource(R.string.current_user_indicator),
                        style = AppTheme.textStyles.smallText,
                        color = AppTheme.colors.primary,
                        modifier = Modifier.padding(start = AppTheme.offsets.tiny)
                    )
                }
            }

            // Role enum name shown with only its first letter capitalized
            val roleText = member.role.name.lowercase()
                .replaceFirstChar { it.uppercaseChar() }
            // A constant named TEAM_LEAD becomes "Team_lead". Underscores are kept and only the
            // first letter is uppercase.
            Text(
                text = stringResource(R.string.role_prefix, roleText),
                style = AppTheme.textStyles.smallText,
                color = LocalContentColor.current.copy(alpha = 0.7f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // This spacer stays even when neither trailing element is shown.
        Spacer(modifier = Modifier.width(AppTheme.offsets.small))

        // Only PENDING members get a status label. Every other status shows nothing here.
        if (member.status == MemberStatus.PENDING) {
            Text(
                text = stringResource(R.string.status_pending),
                style = AppTheme.textStyles.smallText,
                color = AppTheme.colors.secondary,
                modifier = Modifier.padding(horizontal = AppTheme.offsets.small)
            )
        }

        // The remove button is hidden for the current user even when canRemove is true. It is
        // disabled while isLoading, so a removal in progress cannot fire onRemoveClick again.
        if (canRemove && !isCurrentUser) {
            IconButton(
                onClick = onRemoveClick,
                modifier = Modifier.size(32.dp),
                enabled = !isLoading
            ) {
                // An explicit tint overrides the button's disabled content colour, so grey is
                // chosen here to keep the icon looking disabled while loading.
                Icon(
                    imageVector = AppIcons.removeMember,
                    contentDescription = stringResource(R.string.remove_member_button),
                    tint = if (isLoading) AppTheme.colors.grey else AppTheme.colors.error
                )
            }
        }
    }
}

@Preview(showBackground = true, name = "Team Management Sheet Content")
@Composable
fun TeamManagementSheetContentPreview() {
}
