package ru.melvono.sup.ui.screen.homepage

import android.util.Log

/**
 * Функция-расширение для ManageTeamViewModel: загрузка деталей при смене выбранной команды.
 */
internal suspend fun ManageTeamViewModel.onSelectedTeamChanged(teamId: Int) {
    // Each newly observed selection reloads the details for that team.
    Log.d("ManageTeamVM", "Observed new selectedTeamId: $teamId. Loading details...")
    loadTeamDetails(teamId)
}
