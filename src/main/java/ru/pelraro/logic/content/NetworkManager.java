package ru.pelraro.logic.content;

/**
 * Tells whether the device can reach the network now.
 */
public interface NetworkManager {

    boolean isNetworkAvailable();
}
