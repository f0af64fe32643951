package com.valdavio.droidify.filmverleih

import androidx.activity.ComponentActivity

/** "Live-TV": the signed-in user's live streams. */
class LiveActivity : ComponentActivity()
