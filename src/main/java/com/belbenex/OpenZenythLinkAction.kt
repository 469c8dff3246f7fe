/*
 * Callable action that opens one fixed web address through the given UriHandler.
 */
package com.belbenex

import androidx.compose.ui.platform.UriHandler

class OpenZenythLinkAction(private val uriHandler: UriHandler) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri("https://about-site.example/")
    }
}
