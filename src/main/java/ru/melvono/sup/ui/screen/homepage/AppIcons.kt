/*
 * Maps each homepage action, such as saving, leaving a team or copying a link, to a Material icon
 * vector in one shared object, so screens refer to the action rather than to a specific glyph and
 * the art can change in one place.
 */
package ru.melvono.sup.ui.screen.homepage

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.AddCircle
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.ExitToApp
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Share
import androidx.compose.ui.graphics.vector.ImageVector

object AppIcons {
    val TeamSettings: ImageVector = Icons.Default.Settings
    val Edit: ImageVector = Icons.Outlined.Edit
    /**
     * Save reuses the Done check-mark glyph, so changing it here changes every save control that
     * reads this field.
     */
    val Save: ImageVector = Icons.Outlined.Done
    val Close: ImageVector = Icons.Default.Close
    val AddMember: ImageVector = Icons.Outlined.AddCircle
    /**
     * RemoveMember and DeleteTeam both point at Outlined.Delete, so the two actions look identical
     * on screen unless one of them is changed.
     */
    val RemoveMember: ImageVector = Icons.Outlined.Delete
    val CopyLink: ImageVector = Icons.Outlined.Share
    val Info: ImageVector = Icons.Outlined.Info
    val LeaveTeam: ImageVector = Icons.Outlined.ExitToApp
    val DeleteTeam: ImageVector = Icons.Outlined.Delete
    val AvatarPlaceholder: ImageVector = Icons.Default.AccountCircle
    val Refresh: ImageVector = Icons.Filled.Refresh
}
