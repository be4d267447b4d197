package ru.pelraro.data.dao;

/**
 * Observes content of the given MIME types through ObservableContent.
 */
public interface ContentObserver {

    String[] getContentTypes();

    void onContentChanged();
}
