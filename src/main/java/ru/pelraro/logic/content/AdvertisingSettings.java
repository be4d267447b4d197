package ru.pelraro.logic.content;

/**
 * How banners are placed in a mail list: the first position, the interval between banners, the
 * fewest letters a list needs for a banner, and how long a closed banner stays away.
 */
public interface AdvertisingSettings {

    int getFirstPosition();

    int getInterval();

    int getLetterInjectionMin();

    int getCloseTimeout();

    boolean isForegroundReloadEnabled();

    boolean isFolderAllowed(long folderId);
}
