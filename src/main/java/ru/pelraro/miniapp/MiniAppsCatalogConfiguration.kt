package ru.pelraro.miniapp

/**
 * Where the mini apps catalog is shown in the "more" tab, from the remote configuration.
 */
class MiniAppsCatalogConfiguration(val miniappsCatalogInMoreTabUsage: String)

/**
 * Set from the configuration each time it is read; empty until then.
 */
var miniAppsCatalogConfig: MiniAppsCatalogConfiguration = MiniAppsCatalogConfiguration("")
