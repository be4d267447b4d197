package ru.pelraro.miniapp.presentation

import androidx.annotation.StringRes

/**
 * Shared contract; the catalog and mini app View types both extend this View.
 */
interface VkMiniAppsPresenter {

    /**
     * Общий UI-контракт для экрана мини-приложения и каталога
     */
    interface View {
        fun showMessage(@StringRes messageId: Int)
        fun showLogin()
        /**
         * Закрыть экран мини-приложения
         */
        fun close()
        fun hideProgress() {}
    }
}
