package com.vk.superapp.bridges

/**
 * Drawing of QR codes.
 */
interface SuperappSvgQrBridge
