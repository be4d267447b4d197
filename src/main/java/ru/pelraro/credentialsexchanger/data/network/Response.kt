package ru.pelraro.credentialsexchanger.data.network

/**
 * The answer of one request: a success of the request's own type, or a failure with the server's
 * error text (or the transport's).
 */
interface Response {
    interface Success : Response

    open class Fail(val error: String) : Response
}
