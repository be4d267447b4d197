package ru.pelraro.miniapp.repo

/**
 * The VK account bound to a mail login: its VK id and access token.
 */
data class BindInfo(val login: String, val vkId: String, val vkToken: String) {

    override fun toString(): String = "BindInfo(login=$login, vkId=$vkId)"
}
