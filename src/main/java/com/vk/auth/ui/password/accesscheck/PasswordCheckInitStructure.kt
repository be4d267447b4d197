package com.vk.auth.ui.password.accesscheck

import com.vk.dto.common.id.UserId

/** Whose password to check, and what to do once it is confirmed. */
class PasswordCheckInitStructure(
    val userId: UserId,
    val onConfirmed: () -> Unit
)
