package com.valdavio.droidify.filmverleih

// Opens one of the fixed shop pages through the given callback.
class UrlOpenLambda(
    private val function: (String) -> Unit,
    private val classId: Byte,
) : () -> Unit {
    /**
     * classId 0 opens the shop page and 1 the account page. Any other value opens the
     * lost-password page.
     */
    override fun invoke(): Unit = when (classId.toInt()) {
        0 -> function("https://store.example/shop/")
        1 -> function("https://store.example/mein-konto/")
        else -> function("https://store.example/mein-konto/lost-password/")
    }
}
