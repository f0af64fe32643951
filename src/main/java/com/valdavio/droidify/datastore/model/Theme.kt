package com.valdavio.droidify.datastore.model

/**
 * The app's designs. [key] is what the settings store and the shop's theme sync use; themes with
 * [accent] 0 follow the system colours and are not offered in the intro.
 */
enum class Theme(val key: String, val label: String, val accent: Long) {
    SYSTEM("system", "System", 0L),
    DUNKEL("dark", "Dunkel", 0L),
    FOXHOLE("foxhole", "Foxhole", 0xFFE8631AL),
    GRUEN("gruen", "Grün", 0xFF2E7D32L),
    BLAU("blau", "Blau", 0xFF1565C0L),
    ROT("rot", "Rot", 0xFFC62828L),
    LILA("lila", "Lila", 0xFF6A1B9AL),
    GOLD("gold", "Gold", 0xFFB8860BL),
}
