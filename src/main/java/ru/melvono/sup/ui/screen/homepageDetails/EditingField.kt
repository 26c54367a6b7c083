/*
 * Lists the two project text fields, name and description, that can be edited.
 */
package ru.melvono.sup.ui.screen.homepageDetails

enum class EditingField { NAME, DESCRIPTION }
