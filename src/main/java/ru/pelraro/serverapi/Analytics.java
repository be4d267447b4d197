package ru.pelraro.serverapi;

/**
 * Analytics events of the mail API's authorization (registered in the Locator). The auth
 * classes that report through it name its events.
 */
public interface Analytics {
}
