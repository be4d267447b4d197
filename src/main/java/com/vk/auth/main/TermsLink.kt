package com.vk.auth.main

/** A legal document of the client shown next to VK's terms: its [title] and [url]. */
data class TermsLink(val title: String, val url: String)
