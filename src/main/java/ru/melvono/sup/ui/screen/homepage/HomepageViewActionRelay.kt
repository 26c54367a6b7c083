/*
 * Callback that passes each HomepageViewAction straight to HomepageViewModel.onAction.
 */
package ru.melvono.sup.ui.screen.homepage

class HomepageViewActionRelay(
    private val viewModel: HomepageViewModel,
) : (HomepageViewAction) -> Unit {
    override fun invoke(action: HomepageViewAction) {
        viewModel.onAction(action)
    }
}
