package ru.pelraro.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.MailAppHost;

/**
 * The application's service locator: setup steps register one service per class, and code that
 * holds a Context locates it.
 */
public class Locator {

    private final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * The locator of the context's application.
     */
    public static Locator from(Context context) {
        return ((MailAppHost) context.getApplicationContext()).getLocator();
    }

    public static <T> T locate(Context context, Class<T> clazz) {
        return from(context).locate(clazz);
    }

    public synchronized <T> void register(Class<T> clazz, T service) {
        services.put(clazz, service);
    }

    /**
     * Throws IllegalStateException when no service is registered under the class.
     */
    public synchronized <T> T locate(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalStateException("No service registered for " + clazz.getName());
        }
        return clazz.cast(service);
    }
}
