package com.vk.sslpinning.network.okhttp.security

/** The pinned certificates of [keyStore], used only when [useSslPinning]. */
class SSLCertificateStore(val keyStore: SSLKeyStore, val useSslPinning: Boolean)
