/*
 * Stateless Kotlin Function1 singleton that casts its argument to WebComponent and returns its SSL
 * certificates manager provider; other argument types throw ClassCastException.
 */
package ru.pelraro.ui;

import kotlin.jvm.functions.Function1;

import ru.pelraro.setup.WebComponent;

public final class WebComponentFunction implements Function1 {
    public static final WebComponentFunction INSTANCE = new WebComponentFunction();

    private WebComponentFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ((WebComponent) obj).getSslCertificatesManagerProvider();
    }
}
