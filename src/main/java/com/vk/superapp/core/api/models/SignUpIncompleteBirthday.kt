package com.vk.superapp.core.api.models

/**
 * Birthday a sign-up left incomplete; a null part is unknown.
 */
data class SignUpIncompleteBirthday(val day: Int?, val month: Int?, val year: Int?)
