/*
 * Declares the analytics calls the kit makes, together with the common event parameters and the
 * kinds of dialog click.
 */
package com.vk.superapp.bridges

import com.vk.dto.common.id.UserId

/**
 * Product analytics of the kit.
 */
interface SuperappAnalyticsBridge {
    fun trackEvent(name: String, params: Map<String, String>)

    fun trackLogin(userId: UserId)

    fun updateParams(params: Params)

    fun trackDialogActionClick(appId: Long, action: DialogActionClick)

    /** Parameters every event carries. */
    data class Params(val userId: UserId?) {
        companion object {
            /**
             * Builds parameters for a known user; the constructor also accepts null.
             */
            fun withId(userId: UserId) = Params(userId)
        }
    }

    enum class DialogActionClick {
        RECOMMENDATION_MODAL_RECOMMEND,
        RECOMMENDATION_MODAL_CANCEL,
    }
}
