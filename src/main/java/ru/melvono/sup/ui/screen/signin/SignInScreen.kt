/*
 * Renders the sign-in screen and connects it to SignInViewModel. SignInScreen observes the view
 * model's state for drawing and, in a launched effect, reacts to its one-off auth results with
 * toasts and navigation. SignInContent holds no state of its own: it draws an email field, a
 * verification-code field that animates in, and a button, and passes each edit or click back as a
 * SignInViewAction. The button sends either SendEmail or SendCode, depending on whether the code
 * field is currently shown.
 */
package ru.melvono.sup.ui.screen.signin

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.melvono.sup.R
import ru.melvono.sup.domain.results.ResultAuth
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.components.AppTextField
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme

@Composable
fun SignInScreen(vm: SignInViewModel, navController: NavController) {
    val context = LocalContext.current
    // Delegating to collectAsState recomposes the screen whenever the view model publishes a new
    // SignInState.
    val state by vm.state.collectAsState()

    // Keyed on vm, so collection starts once per view model instance rather than on every
    // recomposition, and is cancelled when the screen leaves composition.
    LaunchedEffect(vm) {
        vm.codeResult.collect { result ->
            when (result) {
                is ResultAuth.UserAuth -> {
                    // UserAuth only shows a toast, so the user stays on this screen to continue
                    // with the next step.
                    Toast.makeText(
                        context,
                        R.string.email_send,
                        Toast.LENGTH_LONG
                    ).show()
                }

                is ResultAuth.ReceivedSession -> {
                    Toast.makeText(
                        context,
                        R.string.you_logged,
                        Toast.LENGTH_LONG
                    ).show()
                    // Popping up to SignIn with inclusive removes the sign-in entry itself from
                    // the back stack, so pressing back on Teams does not return here.
                    navController.navigate(ScreenRouts.Teams.route) {
                        popUpTo(ScreenRouts.SignIn.route) {
                            inclusive = true
                        }
                    }
                }

                is ResultAuth.UnknownError -> {
                    Toast.makeText(
                        context,
                        R.string.error_occurred,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
    // Passing the method reference keeps SignInContent free of the view model, which lets the
    // preview render it with a plain state object.
    SignInContent(state, vm::onAction)
}

@Composable
private fun SignInContent(state: SignInState, onAction: (SignInViewAction) -> Unit = {}) {
    val configuration = LocalConfiguration.current
    // For example, an 800dp tall screen gives 100dp of extra top padding, applied before the
    // Scaffold's own container padding.
    val eighthScreenHeight = configuration.screenHeightDp.dp / 8
    Scaffold { containerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.surface)
                .padding(top = eighthScreenHeight)
                .padding(containerPadding),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.offsets.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                BasicText(
                    text = stringResource(R.string.login),
                    modifier = Modifier.padding(bottom = AppTheme.offsets.huge),
                    style = AppTheme.textStyles.heading1
                )
                AppTextField(
                    value = state.login,
                    onValueChange = { onAction(SignInViewAction.UpdateEmail(it)) },
                    placeholder = stringResource(R.string.email),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppTheme.offsets.large)
                )
                // The code field exists only while showVerificationCodeInput is true, and it
                // animates in and out when that flag flips.
                AnimatedVisibility(
                    visible = state.showVerificationCodeInput
                ) {
                    AppTextField(
                        value = state.code,
                        onValueChange = { onAction(SignInViewAction.UpdateVerificationCode(it)) },
                        placeholder = stringResource(R.string.verification_code),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = AppTheme.offsets.large)

                    )
                }
                // The click reads the state from the latest composition. While the code field is
                // hidden it sends SendEmail, and once the field is shown it sends SendCode.
                // Whether the button is enabled and shows loading comes straight from the state.
                AppButton(
                    text = stringResource(R.string.loginButton),
                    modifier = Modifier.fillMaxWidth(),
                    isLoading = state.signInLoading,
                    onClick = {
                        if (state.showVerificationCodeInput) {
                            onAction(SignInViewAction.SendCode)
                        } else {
                            onAction(SignInViewAction.SendEmail)
                        }
                    },
                    enabled = state.buttonEnabled
                )
            }
        }

    }
}

@Preview(showBackground = true)
@Composable
private fun SignInContentPreview() {
    // Relies on the default no-op onAction, so interactions in the preview do nothing.
    SignInContent(InitialSignInState)

}
