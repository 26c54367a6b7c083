package ru.melvono.sup.ui.screen.homepage

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.melvono.sup.R
import ru.melvono.sup.domain.teams.UserRole
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.theme.AppTheme

// Team management sheet: the header, the team name and description editors, the kanban switch,
// the members list, the invite and role rows, and the leave and delete team controls with their dialogs.
@Composable
fun TeamManagementSheetContent(
    state: TeamManagementState,
    onAction: (TeamManagementAction) -> Unit,
    onClose: () -> Unit
) {
    // The clipboard and context are taken here because the invite click handler cannot read
    // composition locals.
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // navigationBarsPadding and imePadding keep the sheet above the navigation bar and the
    // keyboard. The bottom offset is added after those insets.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = AppTheme.offsets.medium)
        .navigationBarsPadding()
        .imePadding()
        .padding(bottom = AppTheme.offsets.medium)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.offsets.small),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(text = stringResource(R.string.team_management), style = AppTheme.textStyles.heading2)

            // The spinner replaces the close button only on the first load (no members yet) or
            // during any submit. A reload with members already present keeps the close button.
            // While a submit runs, there is no close button in the header.
            val headerLoadingCondition = (state.isLoading && state.members.isEmpty()) || state.isSubmitting
            if (headerLoadingCondition) {
                CircularProgressIndicator(Modifier.size(24.dp))
            } else {
                IconButton(onClick = onClose) {
                    Icon(imageVector = AppIcons.close, contentDescription = stringResource(R.string.close_button))
                }
            }
        }
        Divider(color = AppTheme.colors.outlineVariant.copy(alpha = 0.5f))

        // Branch order matters. The first load of a selected team shows a spinner. An error counts
        // here only when no team is set; with a team set, the error falls through to the form. No
        // team and no error shows the placeholder.
        if (state.isLoading && state.members.isEmpty() && state.teamId != null) {
            // weight(1f) needs the parent Column scope. It makes the state message fill the space
            // below the header.
            Box(Modifier
                .fillMaxSize()
                .weight(1f), contentAlignment = Alignment.Center
            ) { CircularProgressIndicator() }
        } else if (state.error != null && state.teamId == null) {
            Box(Modifier
                .fillMaxSize()
                .weight(1f), contentAlignment = Alignment.Center
            ) {
                Text(
                    text = state.error,
                    modifier = Modifier.padding(AppTheme.offsets.medium),
                    color = AppTheme.colors.error,
                    textAlign = TextAlign.Center
                )
            }
        } else if (state.teamId == null) {
            Box(Modifier
                .fillMaxSize()
                .weight(1f), contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.team_not_selected_or_deleted),
                    modifier = Modifier.padding(AppTheme.offsets.medium),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // weight(1f) gives the scrolling form whatever height the header and the bottom
            // buttons leave. That keeps the leave/delete buttons below pinned outside the scroll.
            Column(modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(bottom = AppTheme.offsets.small)
            ) {
                Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

                // While editing, the field shows the draft (editedName); otherwise it shows the
                // saved teamName. Both fields send the same SaveTeamChanges, so hasChanges and
                // isSaving are gated on isEditingName. That way a save from the description field
                // never shows progress here. During a submit, only the field being edited stays
                // enabled.
                EditableTextField(
                    label = stringResource(R.string.team_name_label),
                    value = if (state.isEditingName) state.editedName else state.teamName,
                    isEditing = state.isEditingName,
                    onEditToggled = remember(onAction) { { onAction(TeamManagementAction.ToggleNameEdit) } },
                    onValueChanged = remember(onAction) { { newVal -> onAction(TeamManagementAction.UpdateName(newVal)) } },
                    onSaveAction = remember(onAction) { { onAction(TeamManagementAction.SaveTeamChanges) } },
                    hasChanges = state.hasUnsavedChanges && state.isEditingName,
                    isSaving = state.isSubmitting && state.isEditingName,
                    enabled = !state.isSubmitting || state.isEditingName
                )
                Spacer(modifier = Modifier.height(AppTheme.offsets.large))

                EditableTextField(
                    label = stringResource(R.string.team_description_label),
                    value = if(state.isEditingDescription) state.editedDescription else state.teamDescription,
                    isEditing = state.isEditingDescription,
                    onEditToggled = remember(onAction) { { onAction(TeamManagementAction.ToggleDescriptionEdit)} },
                    onValueChanged = remember(onAction) { { newVal -> onAction(TeamManagementAction.UpdateDescription(newVal)) } },
                    onSaveAction = remember(onAction) { { onAction(TeamManagementAction.SaveTeamChanges) } },
                    isMultiline = true,
                    hasChanges = state.hasUnsavedChanges && state.isEditingDescription,
                    isSaving = state.isSubmitting && state.isEditingDescription,
                    enabled = !state.isSubmitting || state.isEditingDescription
                )
                Spacer(modifier = Modifier.height(AppTheme.offsets.large))

                // The kanban switch is disabled during any submit. Its state comes only from
                // isKanbanModeEnabled.
                if (state.teamId != null) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.offsets.small),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = stringResource(R.string.kanban_board_switch_label),
                            style = AppTheme.textStyles.largeText
                        )
                        Switch(
                            checked = state.isKanbanModeEnabled,
                            onCheckedChange = { isChecked ->
                                state.teamId?.let { currentTeamId ->
                                    onAction(
                                        TeamManagementAction.ToggleKanbanMode(
                                            currentTeamId,
                                            isChecked
                                        )
                                    )
                                }
                            },
                            enabled = !state.isSubmitting,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = AppTheme.colors.primary,
                                checkedTrackColor = AppTheme.colors.primary.copy(alpha = 0.54f),
                                uncheckedThumbColor = MaterialTheme.colorScheme.onSurface.copy(
                                    alpha = ContentAlpha.medium
                                ),
                                uncheckedTrackColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(AppTheme.offsets.medium))
                }

                Divider(color = AppTheme.colors.outlineVariant.copy(alpha = 0.5f))
                Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

                Text(
                    text = stringResource(R.string.team_members_label),
                    style = AppTheme.textStyles.largeText,
                    modifier = Modifier.padding(bottom = AppTheme.offsets.small)
                )
                // The list is read once here, so the empty check and the loop see the same list.
                val currentMembers = state.members
                if (currentMembers.isNotEmpty()) {
                    currentMembers.forEach { member ->
                        TeamMemberItem(
                            member = member,
                            canRemove = state.currentUserRole == UserRole.ADMIN && member.userId != state.currentUserId,
                            onRemoveClick = { onAction(TeamManagementAction.RemoveMember(member.userId)) },
                            isCurrentUser = member.userId == state.currentUserId,
                            isLoading = state.isSubmitting
                        )
                        Spacer(modifier = Modifier.height(AppTheme.offsets.small))
                    }
                } else {
                    Text(
                        stringResource(R.string.no_members_placeholder),
                        color = LocalContentColor.current.copy(alpha = 0.6f),
                        style = AppTheme.textStyles.mediumText
                    )
                }
                Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

                // Adding members is admin-only. The add button needs a non-blank id and no submit
                // in progress.
                if (state.currentUserRole == UserRole.ADMIN) {
                    Text(
                        stringResource(R.string.add_member_label),
                        style = AppTheme.textStyles.largeText,
                        modifier = Modifier.padding(bottom = AppTheme.offsets.small)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Every keystroke goes through UpdateNewMemberId. The field shows only
                        // what state holds, so nothing typed appears until state changes.
                        OutlinedTextField(
                            value = state.newMemberId,
                            onValueChange = remember(onAction) { { action -> onAction(TeamManagementAction.UpdateNewMemberId(action)) } },
                            modifier = Modifier.weight(1f),
                            singleLine = true,
                            enabled = !state.isSubmitting,
                            label = { Text(stringResource(R.string.new_member_user_id_label)) },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = AppTheme.colors.primary,
                                unfocusedBorderColor = AppTheme.colors.outline,
                                focusedLabelColor = AppTheme.colors.primary,
                                cursorColor = AppTheme.colors.primary
                            ),
                            textStyle = AppTheme.textStyles.mediumText
                        )
                        Spacer(Modifier.width(AppTheme.offsets.small))
                        IconButton(
                            onClick = remember(onAction) { { onAction(TeamManagementAction.AddMember) } },
                            modifier = Modifier.background(
                                AppTheme.colors.primary,
                                CircleShape
                            ),
                            enabled = state.newMemberId.isNotBlank() && !state.isSubmitting
                        ) {
                            // This shows progress for any submit while the id field is non-blank,
                            // not only for an add. With a blank id, the plain icon stays even
                            // during a submit.
                            val addButtonLoadingCondition = state.isSubmitting && state.newMemberId.isNotBlank()
                            if (addButtonLoadingCondition) CircularProgressIndicator(
                                Modifier.size(20.dp),
                                color = AppTheme.colors.onPrimary,
                                strokeWidth = 2.dp
                            )
                            else Icon(
                                imageVector = AppIcons.addMember,
                                contentDescription = stringResource(R.string.add_button),
                                tint = AppTheme.colors.onPrimary
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(AppTheme.offsets.medium))
                }

                // The invite button does two things: with no link yet it asks for one, and once a
                // link exists it copies it.
                if (state.currentUserRole == UserRole.ADMIN) {
                    AppButton(
                        text = if (state.inviteLink != null) stringResource(R.string.copy_invite_link_button) else stringResource(R.string.invite_via_link_button),
                        modifier = Modifier.fillMaxWidth(),
                        isLoading = state.isSubmitting && state.inviteLink == null,
                        onClick = {
                            if (state.inviteLink != null) {
                                // The clipboard is written and the toast shown before the action
                                // is sent. The link is read from this composition's state.
                                clipboardManager.setText(AnnotatedString(state.inviteLink))
                                Toast.makeText(context, "Ссылка скопирована!", Toast.LENGTH_SHORT).show()
                                onAction(TeamManagementAction.CopyInviteLinkToClipboard)
                            } else {
                                onAction(TeamManagementAction.GenerateInviteLink)
                            }
                        },
                        containerColor = AppTheme.colors.secondaryContainer,
                        contentColor = AppTheme.colors.onSecondaryContainer,
                        enabled = !state.isSubmitting || state.inviteLink != null
                    )
                    // The link is shown on a single line and truncated with an ellipsis when too
                    // long.
                    state.inviteLink?.let {
                        Text(
                            stringResource(R.string.invite_link_prefix, it),
                            modifier = Modifier.padding(top = AppTheme.offsets.tiny),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.textStyles.smallText
                        )
                    }
                    Spacer(modifier = Modifier.height(AppTheme.offsets.large))
                    Divider(color = AppTheme.colors.outlineVariant.copy(alpha = 0.5f))
                    Spacer(modifier = Modifier.height(AppTheme.offsets.medium))
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        stringResource(R.string.my_role_label),
                        style = AppTheme.textStyles.largeText,
                        modifier = Modifier.padding(end = AppTheme.offsets.small)
                    )
                    // This when is used as a value, so it must cover every UserRole. A new role
                    // will not compile until a branch is added here.
                    val roleText = when(state.currentUserRole) {
                        UserRole.ADMIN -> stringResource(R.string.role_admin)
                        UserRole.MEMBER -> stringResource(R.string.role_member)
                        UserRole.UNKNOWN -> stringResource(R.string.role_unknown)
                    }
                    Text(
                        roleText,
                        style = AppTheme.textStyles.mediumText,
                        color = AppTheme.colors.primary
                    )
                }
                Spacer(modifier = Modifier.height(AppTheme.offsets.large))
            }

            // The dialogs live in the team branch, so they can only appear while a team is set.
            if (state.showLeaveTeamDialog) {
                AlertDialog(
                    onDismissRequest = { if (!state.isSubmitting) onAction(TeamManagementAction.CancelLeaveTeam) },
                    confirmButton = {
                        TextButton(onClick = remember(onAction) { { onAction(TeamManagementAction.ConfirmLeaveTeam) } }, enabled = !state.isSubmitting) {
                            Text(stringResource(R.string.leave_button), color = AppTheme.colors.error)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = remember(onAction) { { onAction(TeamManagementAction.CancelLeaveTeam) } }, enabled = !state.isSubmitting) {
                            Text(stringResource(R.string.cancel_button))
                        }
                    },
                    title = { Text(stringResource(R.string.leave_team_confirmation_dialog_title)) },
                    text = { Text(stringResource(R.string.leave_team_confirmation_dialog_message)) }
                )
            }

            if (state.showDeleteTeamDialog) {
                AlertDialog(
                    onDismissRequest = { if (!state.isSubmitting) onAction(TeamManagementAction.CancelDeleteTeam) },
                    confirmButton = {
                        TextButton(onClick = remember(onAction) { { onAction(TeamManagementAction.ConfirmDeleteTeam) } }, enabled = !state.isSubmitting) {
                            Text(stringResource(R.string.delete_button), color = AppTheme.colors.error)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = remember(onAction) { { onAction(TeamManagementAction.CancelDeleteTeam) } }, enabled = !state.isSubmitting) {
                            Text(stringResource(R.string.cancel_button))
                        }
                    },
                    title = { Text(stringResource(R.string.delete_team_confirmation_dialog_title)) },
                    text = { Text(stringResource(R.string.delete_team_confirmation_dialog_message)) }
                )
            }

            // This column sits outside the scrolling form, so the destructive button stays at the
            // bottom of the sheet.
            Column {
                // Exactly one of these buttons shows: leave for any non-admin role (UNKNOWN
                // included), delete for an admin. Each only sends its Attempt action; the
                // confirmation dialogs above appear only through the show flags in state.
                if (state.currentUserRole != UserRole.ADMIN && state.teamId != null) {
                    AppButton(
                        text = stringResource(R.string.leave_team_button),
                        modifier = Modifier.fillMaxWidth(),
                        isLoading = state.isSubmitting,
                        onClick = remember(onAction) { { onAction(TeamManagementAction.AttemptLeaveTeam) } },
                        enabled = !state.isSubmitting,
                        containerColor = AppTheme.colors.errorContainer,
                        contentColor = AppTheme.colors.onErrorContainer
                    )
                    Spacer(modifier = Modifier.height(AppTheme.offsets.small))
                }
                if (state.currentUserRole == UserRole.ADMIN && state.teamId != null) {
                    AppButton(
                        text = stringResource(R.string.delete_team_button),
                        modifier = Modifier.fillMaxWidth(),
                        isLoading = state.isSubmitting,
                        onClick = remember(onAction) { { onAction(TeamManagementAction.AttemptDeleteTeam) } },
                        enabled = !state.isSubmitting,
                        containerColor = AppTheme.colors.error,
                        contentColor = AppTheme.colors.onError
                    )
                }
            }
        }
    }
}
