/*
 * Folder lookups take an AccessCallBackHolder, and the lookup defaults below all end in
 * getMailBoxFolder, putting in an empty holder when the caller has none. Loading and syncing
 * report back through DataManager.Callback wrappers or the nested listener interfaces. Moves and
 * account deletion give a CommandFutureResult instead. Methods that declare access exceptions can
 * raise them from the data-manager, auth, PIN or folder checks. notifyFoldersUpdated is the
 * counterpart of addFoldersUpdatedListener for passing folder changes on.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;

/**
 * The folders of the accounts: the current folder, finding, loading, syncing and changing
 * folders, and folder login.
 */
public interface FoldersManager {

    long getCurrentFolderId();

    void changeFolder(long folder);

    /**
     * The folder of the current account with that id, or null when it is not known.
     */
    MailBoxFolder getFolder(AccessCallBackHolder accessCallBackHolder, long folderId, MailboxProfile profile);

    MailBoxFolder getMailBoxFolder(AccessCallBackHolder holder, long folderId);

    boolean isFolderAvailable(long folderId);

    boolean isFolderSynced(String login);

    int getUnreadCountForFolder(String accountName);

    /**
     * Gives the use case object instead of a callback; createLoadFoldersUseCase is the same call.
     */
    LoadFoldersUseCase loadFolders(@NotNull AccessCallBackHolder holder, boolean needSubFolders, @Nullable String selectedFolderId);

    /**
     * Declares the data-manager and auth exceptions, so callers must handle a manager that is not
     * ready or an account that is not authorized.
     */
    List<MailBoxFolder> getVirtualFolders(AccessCallBackHolder accessCallBackHolder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    List<MailBoxFolder> getFoldersForOwner(@NotNull AccessCallBackHolder accessCallBackHolder, @Nullable String owner,
                                           boolean addVirtual, boolean withHeader)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    void loadOrderedFolders(String login, DataManager.Callback<LoadFoldersListener> callback);

    /**
     * Unlike the list loaders, it can also fail with FolderAccessException when the folder is
     * password protected.
     */
    void loadFolderInfo(AccessCallBackHolder accessCallBackHolder, long folderId,
                        DataManager.Callback<DataManager.OnCompleteStatusListener> listener)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException,
            FolderAccess.FolderAccessException;

    void syncFolderList(DataManager.Callback<DataManager.OnCompleteListener> callback);

    void updateFolder(MailBoxFolder folder);

    void moveFolderToTrash(MailBoxFolder folder, DataManager.Callback<DataManager.OnCompleteListener> callback);

    /**
     * Takes the folder ids, thread mail ids and message ids as separate lists, all marked
     * non-null.
     */
    CommandFutureResult<?> moveMessagesToFolder(@NonNull String fromFolderId, @NonNull List<Long> ids,
                                                @NonNull List<String> threadMailIds, @NonNull List<String> mailMessageIds);

    CommandFutureResult<?> deleteAccountFolders(@NotNull String login);

    /**
     * The outcome arrives through one of the FolderLoginListener callbacks rather than as a return
     * value; PinAccessException is declared here as well.
     */
    void performFolderLogin(AccessCallBackHolder accessCallBackHolder, MailboxContext mailboxContext,
                            @NonNull FolderLogin folderLogin, FolderLoginListener listener)
            throws DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException,
            AuthAccess.AuthAccessException;

    void addFoldersUpdatedListener(@NonNull FoldersUpdatedListener listener);

    void notifyFoldersUpdated(@NotNull List<? extends MailBoxFolder> folders, @Nullable String login);

    /**
     * The current folder, or null when it is not known.
     */
    @Nullable
    default MailBoxFolder getCurrentFolder() {
        // Looks up the current folder id with an empty holder, (null, null), so the lookup has no
        // caller callbacks to report through.
        return getMailBoxFolder(new AccessCallBackHolder(null, null), getCurrentFolderId());
    }

    /** Same as {@link #getMailBoxFolder}. */
    @Nullable
    default MailBoxFolder getFolder(AccessCallBackHolder accessCallBackHolder, long folderId) {
        return getMailBoxFolder(accessCallBackHolder, folderId);
    }

    /** Same as {@link #getMailBoxFolder}. */
    @Nullable
    default MailBoxFolder findFolder(@Nullable AccessCallBackHolder accessCallBackHolder, long folderId) {
        // A null holder is replaced by an empty one, so getMailBoxFolder is never handed null from
        // here.
        return getMailBoxFolder(accessCallBackHolder == null ? new AccessCallBackHolder(null, null) : accessCallBackHolder, folderId);
    }

    /**
     * Whether the current account has a folder with that id.
     */
    default boolean contains(long folderId) {
        // True exactly when getMailBoxFolder finds the folder, that is, returns non-null.
        return getMailBoxFolder(new AccessCallBackHolder(null, null), folderId) != null;
    }

    /** Same as {@link #loadFolders}. */
    default LoadFoldersUseCase createLoadFoldersUseCase(@NotNull AccessCallBackHolder holder, boolean needSubFolders,
                                                        @Nullable String selectedFolderId) {
        return loadFolders(holder, needSubFolders, selectedFolderId);
    }

    interface CreateFolderListener {
        void onSuccess();

        /**
         * The error is given by the class name of the failure, not by the exception object.
         */
        void onError(String errorClassName);
    }

    interface FolderLoginListener {
        void onSuccess();

        /**
         * Hands over the profile that needs signing in again, so the caller can start auth for
         * that account.
         */
        void onAuthRequired(MailboxProfile profile);

        void onAccessDenied();

        void onError();

        void onCancelled();
    }

    interface FoldersUpdatedListener {
        /**
         * login may be null, matching the nullable login passed to notifyFoldersUpdated.
         */
        void onFoldersUpdated(List<? extends MailBoxFolder> folders, @Nullable String login);
    }

    interface LoadFoldersListener {
        void onFoldersLoaded(List<MailBoxFolder> folders);

        void onError();
    }
}
