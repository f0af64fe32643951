/*
 * Draws the login row of a lazy list: a sign-in button that runs the login request in the given
 * coroutine scope, and a button for the forgotten password. The email and password values are read
 * when the coroutine runs, not when the row is composed. The loading, error and user states are
 * written here for other readers.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginButtonsLambda(
    private val isLoading: MutableState<Boolean>,
    private val emailState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val userState: MutableState<Me?>,
    private val api: ShopApi,
    private val onLogin: (Me) -> Unit,
    private val onForgotPassword: (Boolean) -> Unit,
    private val scope: CoroutineScope,
)
{
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The label follows isLoading, so it switches while a request runs.
            val buttonText = if (isLoading.value) "Bitte warten \u2026" else "Anmelden"
            FoxButton(
                label = buttonText,
                onClick = {
                    scope.launch {
                        // The loading flag is set and the old error cleared before the request, so
                        // a stale error never stays visible.
                        isLoading.value = true
                        errorState.value = null
                        try {
                            // A failing login skips both the user update and onLogin and goes
                            // straight to the catch.
                            val user = api.login(emailState.value, passwordState.value)
                            // The user is stored before onLogin runs.
                            userState.value = user
                            onLogin(user)
                        } catch (e: Exception) {
                            // Any exception shows its message, and a null message leaves no error
                            // text.
                            errorState.value = e.message
                        } finally {
                            // Runs on success and failure alike, so the button text always returns
                            // to "Anmelden".
                            isLoading.value = false
                        }
                    }
                }
            )

            // This button only calls onForgotPassword with true and starts no request.
            FoxButton(
                label = "Passwort vergessen",
                selected = false,
                onClick = { onForgotPassword(true) }
            )
        }
    }
}
