/*
 * Shows the Me captured at construction, with the login above the e-mail. A newer account needs a
 * new instance to appear.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The signed-in user's row in the Konto tab: login and e-mail. */
class SignedInUserLambda(
    private val me: Me,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column { Text(me.user.login); Text(me.user.email) }
    }
}
