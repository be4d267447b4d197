package ru.pelraro.miniapp.presentation

/**
 * Catalog contract; its View adds only showing the catalog content.
 */
interface MiniAppsCatalogPresenter : VkMiniAppsPresenter {
    /**
     * Интерфейс view слоя для каталога мини-приложений
     */
    interface View : VkMiniAppsPresenter.View {
        /**
         * Показать основной контент каталога мини-приложений
         */
        fun showCatalogContent()
    }
}
