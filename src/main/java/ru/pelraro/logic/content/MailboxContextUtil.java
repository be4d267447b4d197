package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Reads from a mailbox context what a mail API request needs: the login of the account, the
 * account info that authorizes the request, and the folder state (the owner of the mailbox the
 * request is about; null for the account's own mailbox, which is all a context names here).
 * The callers name the same values in several ways; each form is listed with the value it gives.
 */
public final class MailboxContextUtil {

    private MailboxContextUtil() {
    }

    @Nullable
    private static MailboxProfile getMailboxProfileOf(@Nullable MailboxContext context) {
        return context == null ? null : context.getProfile();
    }

    /**
     * The login of the context's account, or null without one.
     */
    @Nullable
    public static String getLogin(@Nullable MailboxContext context) {
        MailboxProfile profile = getMailboxProfileOf(context);
        return profile == null ? null : profile.getLogin();
    }

    /** Same as {@link #getLogin}. */
    @Nullable
    public static String getAccountLogin(@Nullable MailboxContext context) {
        return getLogin(context);
    }

    /** Same as {@link #getLogin}. */
    @Nullable
    public static String getAccountName(@Nullable MailboxContext context) {
        return getLogin(context);
    }

    /** Same as {@link #getLogin}. */
    @Nullable
    public static String getAccount(@Nullable MailboxContext context) {
        return getLogin(context);
    }

    /**
     * The folder state of a request in this context: null, the account's own mailbox.
     */
    @Nullable
    public static String getFolderState(@Nullable MailboxContext context) {
        return null;
    }

    /** Same as {@link #getFolderState}. */
    @Nullable
    public static String getOwner(@Nullable MailboxContext context) {
        return getFolderState(context);
    }

    /** Same as {@link #getFolderState}. */
    @Nullable
    public static String getProfile(@Nullable MailboxContext context) {
        return getFolderState(context);
    }

    /** Same as {@link #getFolderState}. */
    @Nullable
    public static String getMailboxProfile(@Nullable MailboxContext context) {
        return getFolderState(context);
    }

    /** Same as {@link #getFolderState}. */
    @Nullable
    public static String getRequestParams(@Nullable MailboxContext context) {
        return getFolderState(context);
    }

    /** Same as {@link #getAccountInfo}. */
    public static AccountInfo getRequestParams(@Nullable MailboxContext context, DataManager dataManager) {
        return getAccountInfo(context, dataManager);
    }

    /** Same as {@link #getFolderState}. */
    @Nullable
    public static String getAuthInfo(@Nullable MailboxContext context) {
        return getFolderState(context);
    }

    /** Same as {@link #getFolderState}. */
    @Nullable
    public static String getAuthParams(@Nullable MailboxContext context) {
        return getFolderState(context);
    }

    /**
     * The account info of the context's account, which authorizes its requests.
     */
    public static AccountInfo getAccountInfo(@Nullable MailboxContext context, DataManager dataManager) {
        return new AccountInfo(getLogin(context), dataManager);
    }

    /** Same as {@link #getAccountInfo}. */
    public static AccountInfo getAccount(@Nullable MailboxContext context, DataManager dataManager) {
        return getAccountInfo(context, dataManager);
    }

    /** Same as {@link #getAccountInfo}. */
    public static AccountInfo getEmail(@Nullable MailboxContext context, DataManager dataManager) {
        return getAccountInfo(context, dataManager);
    }

    /** Same as {@link #getAccountInfo}. */
    public static AccountInfo resolveLogin(@Nullable MailboxContext context, DataManager dataManager) {
        return getAccountInfo(context, dataManager);
    }

    /** Same as {@link #getAccountInfo}. */
    public static AccountInfo resolveAccount(@Nullable MailboxContext context, DataManager dataManager) {
        return getAccountInfo(context, dataManager);
    }
}
