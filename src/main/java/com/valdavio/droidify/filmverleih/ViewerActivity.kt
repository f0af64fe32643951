package com.valdavio.droidify.filmverleih

import androidx.activity.ComponentActivity

/** "Filme ansehen": the signed-in user's film streams. */
class ViewerActivity : ComponentActivity()
