package ru.pelraro.data.cmd.server;

import java.util.List;

import ru.pelraro.logic.content.MetaThreadEnableState;

/**
 * The account's user data as the server gives it.
 */
public interface GetUserDataResult {

    String getFirstName();

    String getLastName();

    String getAvatarUrl();

    String getEmail();

    String getPhone();

    String getBirthDate();

    /**
     * Whether meta threads (category folders) are on for the account.
     */
    boolean getMetaThreadsStatus();

    List<MetaThreadEnableState> getMetaThreadsOptions();
}
