/*
 * Builds its screen by calling showStreams with a title and the "live" key once the base onCreate
 * has run.
 */
package com.valdavio.droidify.filmverleih

import android.os.Bundle
import androidx.activity.ComponentActivity

/** "Live-TV": the signed-in user's live streams. */
class LiveActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showStreams("Live-TV", "live")
    }
}
