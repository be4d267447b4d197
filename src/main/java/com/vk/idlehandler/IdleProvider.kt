package com.vk.idlehandler

/** Something that can hold back idle tasks while it is busy. */
interface IdleProvider {
    val isIdle: Boolean
}
