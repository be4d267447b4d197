package com.vk.superapp.api.dto.app

/**
 * What a mini app may use: device permissions granted and known, and the VK Connect scopes the
 * user gave it.
 */
data class AppPermissions(
    val grantedPermissions: List<String>,
    val availablePermissions: List<String>,
    val vkConnectPermissions: List<Scope>?,
    val policyUrl: String?,
) {
    data class Scope(val name: String, val description: String?)
}
