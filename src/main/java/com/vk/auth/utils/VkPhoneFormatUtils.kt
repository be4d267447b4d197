package com.vk.auth.utils

object VkPhoneFormatUtils {

    /** The hidden digits of a masked phone, "*", shown as dots: "+7 *** *** 12 34" -> "+7 ••• ••• 12 34". */
    fun replacePhoneAsterisks(phoneMask: String): String = phoneMask.replace('*', '•')
}
