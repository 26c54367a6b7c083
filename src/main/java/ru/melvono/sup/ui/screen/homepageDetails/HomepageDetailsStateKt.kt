/*
 * Supplies the starting screen state; the JvmName annotation fixes the name of the JVM class
 * holding this file's top-level declarations.
 */
@file:JvmName("HomepageDetailsStateKt")

package ru.melvono.sup.ui.screen.homepageDetails

/**
 * Every flag starts false, every nullable field null, both edit strings empty and both lists
 * empty, so no project, task or dialog is present yet.
 */
val InitialHomepageDetailsState = HomepageDetailsState(
    homepageLoading = false,
    homepageButtonLoading = false,
    error = false,
    errorMessage = null,
    projectsDetails = null,
    showDeleteDialog = false,
    editingField = null,
    editedName = "",
    editedDescription = "",
    navigateBack = false,
    tasks = emptyList(),
    tasksLoading = false,
    tasksError = null,
    showTaskDialog = false,
    editingTask = null,
    showDeleteTaskConfirmDialog = false,
    taskToDeleteId = null,
    activeTeamIdForTasks = null,
    activeProjectIdForTasks = null,
    teamMembersForAssignment = emptyList(),
    teamMembersLoading = false,
    showDatePicker = false,
    taskDialogTemporaryDeadline = null,
    taskDialogTemporaryAssigneeId = null
)
