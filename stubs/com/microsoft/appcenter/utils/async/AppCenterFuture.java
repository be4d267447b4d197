// Stand-in for the App Center SDK (com.microsoft.appcenter, not served): the result of an App
// Center call, already complete here.
package com.microsoft.appcenter.utils.async;

public class AppCenterFuture<T> {

    private final T value;

    public AppCenterFuture(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void thenAccept(AppCenterConsumer<T> consumer) {
        consumer.accept(value);
    }
}
