package com.valdavio.droidify.compose.settings.components

import com.valdavio.droidify.datastore.model.CustomButtonIcon
import site.pk187.foxstore.R

/** The drawable of a custom button's icon. */
fun CustomButtonIcon.toDrawableRes(): Int = when (this) {
    CustomButtonIcon.TEXT_ONLY -> R.drawable.ic_button_text
    CustomButtonIcon.LINK -> R.drawable.ic_button_link
    CustomButtonIcon.SEARCH -> R.drawable.ic_button_search
    CustomButtonIcon.DOWNLOAD -> R.drawable.ic_button_download
    CustomButtonIcon.SHARE -> R.drawable.ic_button_share
}
