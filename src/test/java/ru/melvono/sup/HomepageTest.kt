/*
 * Tests a team's home screen through the UI: reopening a project after going back, and the
 * per-team kanban board. Each test signs in a new user and creates a new team, so tests share no
 * data. SUPRepo from Koin seeds tasks and reads back what the UI stored.
 */
package ru.melvono.sup

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.melvono.sup.data.GlobalData
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.tasks.NewTaskData
import ru.melvono.sup.domain.tasks.TaskStatus

class HomepageTest : AppTestBase() {
    private val repo get() = GlobalContext.get().get<SUPRepo>()

    @Test
    fun teamWithoutProjectsOffersToCreateOneAndTheAddedProjectOpens() {
        openNewTeam()
        addProject("Проект 1", "Описание 1")
        // Back leaves the project list for Teams, so the team is opened again before its project
        // can be clicked.
        pressBack()
        waitFor("Команда")
        click("Команда")
        click("Проект 1")
        waitFor("Описание 1")
        // Opening a project records it as GlobalData.selectedProject.
        assertEquals("Проект 1", GlobalData.selectedProject.value?.name)
    }

    @Test
    fun kanbanSwitchIsStoredForTheTeamAndACardMovesItsTask() {
        openNewTeam()
        addProject("Доска", "")
        // Both ids come from app state and the repository, because the task is stored directly
        // rather than through the UI.
        val teamId = GlobalContext.get().get<SharedTeamViewModel>().selectedTeamId.value!!
        val projectId = runBlocking { repo.getProjects().getOrThrow().single().id!! }
        val task = runBlocking { repo.addTask(NewTaskData(title = "Задача", teamId = teamId, projectId = projectId)).getOrThrow() }

        compose.onNodeWithContentDescription(text(R.string.team_management)).performClick()
        waitFor(text(R.string.kanban_board_switch_label))
        // onNode requires exactly one match, so the sheet has a single toggleable node, the kanban
        // switch. Its state is kept in KeyValueStorage under a key that includes the team id.
        compose.onNode(isToggleable()).performClick()
        waitUntil { KeyValueStorage(context).getBoolean("kanban_enabled_for_team_$teamId") }
        waitFor("Задача")

        compose.onNodeWithContentDescription(text(R.string.kanban_move_to_in_progress_description)).performClick()
        waitUntil {
            // The move button writes the new status to the backend; the check polls the repository
            // until the stored status is IN_PROGRESS.
            runBlocking { repo.getTasksForTeam(projectId).getOrThrow() }.single().status == TaskStatus.IN_PROGRESS.value
        }
        // The card now sits in the in-progress column, whose button moves it on to done.
        waitUntil {
            compose.onAllNodesWithContentDescription(text(R.string.kanban_move_to_done_description)).fetchSemanticsNodes().isNotEmpty()
        }
        // The move changes the status in place: the same task id is still the only task.
        assertEquals(task.id, runBlocking { repo.getTasksForTeam(projectId).getOrThrow() }.single().id)

        // A tap on the project's column opens its details.
        compose.onNodeWithText("Доска", substring = true).performClick()
        waitFor(text(R.string.no_description_placeholder))
        assertEquals("Доска", GlobalData.selectedProject.value?.name)

        // Opened again, the team still shows its board.
        closeActivityKeepingSession()
        // A relaunch with the session kept shows the board again, so the switch survives the
        // activity.
        launch()
        click("Команда")
        waitFor(TaskStatus.IN_PROGRESS.displayName)
    }
}
