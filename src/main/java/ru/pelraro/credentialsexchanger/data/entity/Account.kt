package ru.pelraro.credentialsexchanger.data.entity

/**
 * A mail account that a VK ID sign-in gave: its address and token.
 */
data class Account(val email: String, val token: String)
