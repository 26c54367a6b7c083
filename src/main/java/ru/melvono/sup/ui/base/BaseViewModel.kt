package ru.melvono.sup.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

abstract class BaseViewModel<S, A>(initialState: S) : ViewModel() {
    private val _state = MutableStateFlow(initialState)
    val state: StateFlow<S> = _state.asStateFlow()

    abstract fun onAction(action: A)

    /** The reducer gets the current state both as its receiver and as its argument. */
    protected fun reduceState(reducer: S.(S) -> S) {
        _state.update { it.reducer(it) }
    }
}
