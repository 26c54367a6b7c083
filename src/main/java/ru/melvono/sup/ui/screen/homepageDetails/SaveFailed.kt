package ru.melvono.sup.ui.screen.homepageDetails

/**
 * Edit mode is kept. A null e.message appears literally as "null".
 */
internal class SaveFailed(private val e: Throwable): (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            saving = false,
            isError = true,
            error = "Не удалось сохранить изменения: ${e.message}"
        )
    }
}
