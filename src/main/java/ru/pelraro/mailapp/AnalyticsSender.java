package ru.pelraro.mailapp;

import java.util.Map;

/**
 * Sends an analytics event from code that has no analytics object of its own, such as the
 * configuration mappers.
 */
public interface AnalyticsSender {
    void sendEvent(String name, Map<String, String> params);
}
