package com.vk.superapp.bridges

/** QR codes are not drawn as SVG here. */
class DefaultSuperappSvgQrBridge : SuperappSvgQrBridge
