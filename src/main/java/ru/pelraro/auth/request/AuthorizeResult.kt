package ru.pelraro.auth.request

/**
 * What a successful sign-in of a social registration gave back.
 */
class AuthorizeResult
