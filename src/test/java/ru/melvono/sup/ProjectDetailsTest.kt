/*
 * Tests a project's details screen: task order, editing the project's name and description,
 * deleting the project, and creating, editing, moving and deleting tasks. openProject builds a
 * fresh team with one project, stores the given tasks through SUPRepo before the screen opens, and
 * records the team and project ids. storedTasks later uses those ids to read back what the UI
 * saved. Where a dialog shows a save button over the screen, the last node with that text is
 * taken.
 */
package ru.melvono.sup

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import io.github.jan.supabase.gotrue.auth
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.data.repository.SupabaseClient
import ru.melvono.sup.domain.tasks.NewTaskData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskPriority
import ru.melvono.sup.domain.tasks.TaskStatus

class ProjectDetailsTest : AppTestBase() {
    private val repo get() = GlobalContext.get().get<SUPRepo>()
    /**
     * Both ids are set by openProject and hold 0 until it runs.
     */
    private var projectId = 0
    private var teamId = 0

    /** A new team with one project, opened on its details screen, with these tasks stored first. */
    private fun openProject(vararg tasks: NewTaskData.() -> NewTaskData) {
        openNewTeam()
        addProject("Проект", "Описание проекта")
        teamId = GlobalContext.get().get<SharedTeamViewModel>().selectedTeamId.value!!
        projectId = runBlocking { repo.getProjects().getOrThrow().single().id!! }
        // Each lambda edits a base task with an empty title and the current team and project, so a
        // caller states only the fields it cares about. Tasks are stored in argument order, and
        // every insert must succeed.
        tasks.forEach { runBlocking { repo.addTask(NewTaskData(title = "", teamId = teamId, projectId = projectId).it()).getOrThrow() } }
        click("Проект")
        waitFor("Описание проекта")
    }

    /**
     * getTasksForTeam is passed the project id here.
     */
    private fun storedTasks(): List<TaskData> = runBlocking { repo.getTasksForTeam(projectId).getOrThrow() }

    /**
     * Gives the top edge of the single node with this text, so screen order can be compared.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun detailsListUnfinishedTasksFirstAndNameAndDescriptionEditsAreStored() {
        openProject({ copy(title = "Готовая", status = TaskStatus.DONE.value) }, { copy(title = "Открытая") })
        waitFor("Готовая")
        // The open task is listed above the done one, even though it was stored after it.
        assertTrue(top("Открытая") < top("Готовая"))

        click("Проект")
        // Clicking the name turns it into a field, the first editable node. Cancelling discards
        // the typed text, so the old name shows again.
        compose.onAllNodes(hasSetTextAction())[0].apply { performTextClearance(); performTextInput("Отменённое") }
        clickDescribed("Отменить редактирование")
        waitFor("Проект")

        click("Описание проекта")
        compose.onAllNodes(hasSetTextAction())[0].apply { performTextClearance(); performTextInput("Новое описание") }
        clickDescribed("Сохранить изменения")
        waitFor("Новое описание")
        // On the backend only the description changed; the cancelled name edit left the name as it
        // was.
        assertEquals("Проект" to "Новое описание", runBlocking { repo.getProjects().getOrThrow().single() }.let { it.name to it.description })
    }

    @Test
    fun projectIsDeletedAfterConfirmingAndTheScreenGoesBack() {
        openProject()
        clickDescribed("Удалить проект")
        // Confirming in the dialog removes the project and returns to the projects list.
        click(text(R.string.delete))
        waitFor(text(R.string.projects_title))
        assertEquals(emptyList<Any>(), runBlocking { repo.getProjects().getOrThrow() })
    }

    @Test
    fun newTaskNeedsATitleAndIsStoredWithItsDeadlineAndAssigneeThatNoOtherTaskTakesOn() {
        // Listed first (higher priority than a new task), so its status control is the first one.
        openProject({ copy(title = "Без срока", priority = TaskPriority.HIGH.value) })
        clickDescribed(text(R.string.new_task))
        waitFor(text(R.string.write_task_name))
        // With no title the dialog shows an error and stores nothing, so only the seeded task
        // exists.
        compose.onAllNodesWithText(text(R.string.save)).onLast().performClick()
        waitFor("Название не может быть пустым")
        assertEquals(listOf("Без срока"), storedTasks().map { it.title })

        field(text(R.string.write_task_name)).performTextInput("Новая")
        click(text(R.string.select_task_deadline))
        // The picker's day cell of the 20th of the month shown.
        compose.onNodeWithText(" 20, ", substring = true).performClick()
        // Confirms the picked day in the date picker's dialog.
        compose.onAllNodesWithText(text(R.string.save)).onLast().performClick()
        click(text(R.string.not_assigned))
        waitFor("ID: ", substring = true)
        // Picks the last user listed by ID as the assignee.
        compose.onAllNodesWithText("ID: ", substring = true).onLast().performClick()
        compose.onAllNodesWithText(text(R.string.save)).onLast().performClick()
        waitFor("Новая")
        val task = storedTasks().single { it.title == "Новая" }
        assertNotNull(task.deadline)
        assertNotNull(task.assignedTo)

        // A status change from the list keeps the dialog's deadline out of the other task.
        clickDescribed("Change status")
        compose.onAllNodesWithText(TaskStatus.DONE.displayName).onLast().performClick()
        waitUntil { storedTasks().single { it.title == "Без срока" }.status == TaskStatus.DONE.value }
        assertNull(storedTasks().single { it.title == "Без срока" }.deadline)
    }

    @Test
    fun editedTaskLosesItsDeadlineAndAssigneeThenChangesStatusAndIsDeleted() {
        // A lambda, so the user id is read only after openProject has signed in.
        val me = { SupabaseClient.supabase.auth.currentUserOrNull()!!.id }
        // The seeded task has a deadline of now and is assigned to the signed-in user.
        openProject({ copy(title = "Старая", deadline = Clock.System.now(), assignedTo = me()) })
        clickDescribed("Редактировать")
        waitFor(text(R.string.edit_task))
        // The title field is found by its current text; once cleared, it is found again by its
        // placeholder.
        field("Старая").performTextClearance()
        field(text(R.string.write_task_name)).performTextInput("Правленая")
        // The clear buttons of the deadline and the assignee, in that order, carry no text.
        val untitledButtons = hasAnyAncestor(isDialog()) and hasClickAction() and
            SemanticsMatcher("no text") { c -> listOf(SemanticsProperties.Text, SemanticsProperties.EditableText, SemanticsProperties.ContentDescription).none { it in c.config } }
        // Index 0 both times: clearing the deadline removes its button, so the assignee's clear
        // button becomes the first.
        compose.onAllNodes(untitledButtons)[0].performClick()
        compose.onAllNodes(untitledButtons)[0].performClick()
        compose.onAllNodesWithText(text(R.string.save)).onLast().performClick()
        waitFor("Правленая")
        storedTasks().single().let {
            assertEquals("Правленая", it.title)
            assertNull(it.deadline)
            assertNull(it.assignedTo)
        }

        clickDescribed("Change status")
        compose.onAllNodesWithText(TaskStatus.DONE.displayName).onLast().performClick()
        // The status menu's DONE entry writes the new status, which is polled from the backend.
        waitUntil { storedTasks().single().status == TaskStatus.DONE.value }

        clickDescribed("Удалить")
        // The confirm button here carries the literal text Delete.
        click("Delete")
        // Waits first for the backend to hold no tasks, then for the title to leave the screen.
        waitUntil { storedTasks().isEmpty() }
        waitGone("Правленая")
    }
}
