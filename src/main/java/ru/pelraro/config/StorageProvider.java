package ru.pelraro.config;

/**
 * Gives the configuration mappers the storage that show rules of plates and app wall sections keep
 * their state in. The plates' StorageProviderImpl implements it.
 */
public interface StorageProvider {
}
