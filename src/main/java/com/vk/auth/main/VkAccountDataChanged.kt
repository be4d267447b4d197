package com.vk.auth.main

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** The event that the signed-in user's profile data (such as the phone) changed. */
object VkAccountDataChanged

/** The bus of [VkAccountDataChanged]. */
class VkChangeAccountDataBus {
    private val subject = PublishSubject.create<Any>()

    val events: Observable<Any> get() = subject

    fun publishEvent(event: Any) = subject.onNext(event)
}

val vkChangeAccountDataBus = VkChangeAccountDataBus()
