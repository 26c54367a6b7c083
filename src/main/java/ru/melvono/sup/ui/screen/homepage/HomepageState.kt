package ru.melvono.sup.ui.screen.homepage

/**
 * These arguments are positional, so reordering HomepageState's Boolean parameters still compiles
 * but swaps these values.
 */
val InitialHomepageState = HomepageState(
    false,
    false,
    true,
    null,
    true,
    emptyList(),
    null,
    null,
    emptyMap(),
    false
)
