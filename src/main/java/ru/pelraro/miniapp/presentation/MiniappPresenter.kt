package ru.pelraro.miniapp.presentation

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData

/**
 * Contract for a single mini app screen. The view opens either a plain url or an app, and the
 * presenter handles the close event from the SDK.
 */
interface MiniappPresenter : VkMiniAppsPresenter {
    /**
     * Интерфейс view слоя для экрана конкретного мини-приложения
     */
    interface View : VkMiniAppsPresenter.View {
        /**
         * Открыть ссылку
         * @param url ссылка
         */
        fun showUrl(url: String)

        /**
         * Открыть мини-приложение
         * @param app объект приложения
         * @param url url для открытия мини-приложения
         */
        fun showApp(app: WebApiApplication, url: String)
    }

    /**
     * Обработать закрытие мини-приложения
     * @param closeData детали закрытия, полученные от SDK
     */
    fun handleClose(closeData: VkUiCloseData)
}
