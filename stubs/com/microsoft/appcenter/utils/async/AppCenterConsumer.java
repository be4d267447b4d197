// Stand-in for the App Center SDK (com.microsoft.appcenter, not served): the callback that takes
// the result of an App Center call.
package com.microsoft.appcenter.utils.async;

public interface AppCenterConsumer<T> {

    void accept(T value);
}
