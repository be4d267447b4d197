package ru.pelraro.imageloader

import android.net.Uri

/**
 * Builds the URL of an account's avatar picture on the avatar host.
 */
class AvatarUrlCreator(private val avatarHost: String) {

    /**
     * The name, when given, lets the server draw a letter avatar for an address without a photo.
     * A size of 0 or less asks for the picture at its own size.
     */
    fun getAvatarUrl(email: String, name: String?, size: Int): String {
        val builder = Uri.parse(avatarHost).buildUpon()
            .appendPath("avatar")
            .appendQueryParameter("email", email)
        if (name != null) builder.appendQueryParameter("name", name)
        if (size > 0) builder.appendQueryParameter("size", size.toString())
        return builder.build().toString()
    }
}
