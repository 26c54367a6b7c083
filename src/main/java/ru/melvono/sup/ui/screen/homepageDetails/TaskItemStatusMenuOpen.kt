/*
 * Callback that only sets the menu flag to true; repeated calls leave it true, and nothing here
 * resets it.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.runtime.MutableState

/**
 * Обработчик открытия меню статусов.
 */
internal class TaskItemStatusMenuOpen(private val statusMenuExpanded: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        statusMenuExpanded.value = true
    }
}
