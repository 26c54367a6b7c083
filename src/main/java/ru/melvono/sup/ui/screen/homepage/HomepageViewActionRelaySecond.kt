/*
 * Second callback with the same body, passing each HomepageViewAction to
 * HomepageViewModel.onAction.
 */
package ru.melvono.sup.ui.screen.homepage

class HomepageViewActionRelaySecond(
    private val viewModel: HomepageViewModel,
) : (HomepageViewAction) -> Unit {
    override fun invoke(action: HomepageViewAction) {
        viewModel.onAction(action)
    }
}
