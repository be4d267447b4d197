package com.vk.auth.internal

import com.vk.auth.main.VkAuthMetaInfo

/** The state of the flow under way: how it started and whether sign-up skips the password. */
class SignUpDataHolder {

    @Volatile
    var authMetaInfo: VkAuthMetaInfo? = null

    @Volatile
    var useFlowWithoutPassword: Boolean = false
        private set

    /** The names, gender and avatar the name step collected. */
    var firstName: String? = null
    var lastName: String? = null
    var gender: Gender = Gender.UNDEFINED
    var avatarUri: android.net.Uri? = null

    enum class Gender { UNDEFINED, MALE, FEMALE }

    fun setUseFlowWithoutPassword(value: Boolean) {
        useFlowWithoutPassword = value
    }
}
