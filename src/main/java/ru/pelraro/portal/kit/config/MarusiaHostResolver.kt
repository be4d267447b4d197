package ru.pelraro.portal.kit.config

/**
 * Resolves the host of the voice assistant for the portal kit.
 */
interface MarusiaHostResolver
