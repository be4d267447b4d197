package ru.pelraro.portal.kit.config.search

/**
 * Resolves the host of the portal search for the portal kit.
 */
interface SearchHostResolver
