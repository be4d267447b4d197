package ru.pelraro.credentialsexchanger.data.network

/**
 * The answer of binding the current mail account to a VK ID.
 */
sealed interface BindCurrentAccountResponse {
    class Success(val vkId: String) : BindCurrentAccountResponse, Response.Success
    class Fail(val error: String) : BindCurrentAccountResponse
}
