/*
 * Starting About state, with loading off, kept in a fixed-name JVM class.
 */
@file:JvmName("AboutStateKt")

package ru.melvono.sup.ui.screen.about

val InitialAboutState: AboutState = AboutState(
    aboutLoading = false
)
