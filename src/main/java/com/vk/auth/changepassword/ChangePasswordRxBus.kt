package com.vk.auth.changepassword

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Carries the result of the password change from its activity to the caller. */
class ChangePasswordRxBus {
    private val subject = PublishSubject.create<VkChangePasswordResult>()

    val events: Observable<VkChangePasswordResult> get() = subject

    fun publish(result: VkChangePasswordResult) = subject.onNext(result)
}

val changePasswordRxBus = ChangePasswordRxBus()
