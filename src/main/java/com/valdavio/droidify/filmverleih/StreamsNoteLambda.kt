/*
 * Renders, as a lazy item body, how many streams may run at once, followed by a fixed prepaid
 * payment note. All three values are fixed when the instance is built, so a new count needs a new
 * instance.
 */
package com.valdavio.droidify.filmverleih

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Note on concurrent streams and prepaid payment. */
class StreamsNoteLambda(
    @JvmField val count: Int,
    @JvmField val total: Int,
    @JvmField val flag: Boolean,
) {

    /**
     * The free count uses integer division and is rounded down, so total 7 gives " (inkl. 1
     * gratis)" and total 8 gives 2.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // If flag is set, this shows 1 with no free note. Otherwise count is shown, plus total
        // / 4 free when total >= 4. For example, count 3 and total 9 give "3 (inkl. 2
        // gratis)". Total 3 adds nothing.
        Text(
            "Streams gleichzeitig: ${if (flag) 1 else count}${if (flag || total < 4) "" else " (inkl. " + total / 4 + " gratis)"}\nPrepaid, keine automatische Verlängerung. Der Preis wird im Shop angezeigt; bezahlt wird im Browser.",
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
