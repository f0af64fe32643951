package com.valdavio.droidify.datastore.model

/** The icon of a custom button on an app's page; TEXT_ONLY shows the label's initials instead. */
enum class CustomButtonIcon(val label: String) {
    TEXT_ONLY("Nur Text"),
    LINK("Link"),
    SEARCH("Suche"),
    DOWNLOAD("Download"),
    SHARE("Teilen"),
}
