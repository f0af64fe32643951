/*
 * Tabs travel between screens by constant name, as showStreams does when it puts KONTO.name into
 * the "tab" extra.
 */
package com.valdavio.droidify.filmverleih

/** The Filmverleih screen's tabs, with the label of each tab's button. */
enum class Tab(val label: String) {
    KATALOG("Katalog"),
    BUCHEN("Buchen"),
    PAKETE("Pakete"),
    KONTO("Konto"),
}
