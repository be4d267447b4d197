/*
 * Mirrors the DAO cache for the UI. apply replays a batch of CacheOperationInfo into per-class
 * maps and keeps secondary structures in step with them: profiles by login, folders per account,
 * filters per account, and letters and thread representations by folder. Each touched entity class
 * is recorded. Unless notifications are locked, the batch ends with one notification to the
 * observable for each changed class that has a table name. The inner caches are views over these
 * same structures, and several of them read the current account from mailboxContext on every call.
 */
package ru.pelraro.data.cache;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The UI cache: the objects the screens read, on the main thread. It follows the DAO cache
 * through the operations of CacheHandler and tells the observers of the changed tables; while
 * notifications are locked the changed tables are collected and told at the unlock.
 */
public class MailCache implements UpdatableIndexedObjectsCache {

    /**
     * The table name of a changed entity is appended to this prefix to form the URI that is
     * notified.
     */
    private static final String CONTENT = "content://com.my.mailbox.content/";

    private final MailboxContext mailboxContext;
    private final ResourceObservable observable;
    /**
     * One map per entity class, keyed by the same ids the DAO cache sent.
     */
    private final Map<Class<?>, Map<Object, Object>> objects = new ConcurrentHashMap<>();
    private final Map<String, MailboxProfile> profiles = new ConcurrentHashMap<>();
    private final BufferedPerAccountCache foldersCache = new BufferedPerAccountCache();
    private final FiltersCache filtersCache = new FiltersCache();
    private final IndexHolder<MailMessage> messagesByFolder = new IndexHolder<>(MailMessage::getFolderId);
    private final IndexHolder<MailThreadRepresentation> representationsByFolder =
            new IndexHolder<>(MailThreadRepresentation::getFolderId);
    /**
     * Accumulates across apply calls while notifications are locked, and is emptied only by
     * notifyChanged.
     */
    private final Set<Class<?>> changed = new HashSet<>();
    /**
     * Toggled only by the LOCK_NOTIFICATION and UNLOCK_NOTIFICATION operations in apply.
     */
    private boolean notificationLocked;

    private final FolderCache folderCache = new FolderCache();
    private final MessageCache messageCache = new MessageCache();
    private final ThreadCache threadCache = new ThreadCache();
    private final ThreadRepresentationCache threadRepresentationCache = new ThreadRepresentationCache();
    private final ProfileCache profileCache = new ProfileCache();

    public MailCache(MailboxContext mailboxContext, ResourceObservable observable) {
        this.mailboxContext = mailboxContext;
        this.observable = observable;
    }

    @Nullable
    private String currentLogin() {
        MailboxProfile profile = mailboxContext.getProfile();
        return profile != null ? profile.getLogin() : null;
    }

    private Map<Object, Object> of(Class<?> entityClass) {
        Map<Object, Object> map = objects.get(entityClass);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            objects.put(entityClass, map);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> all(Class<T> entityClass) {
        return new ArrayList<>((java.util.Collection<T>) of(entityClass).values());
    }

    /**
     * Dispatches on the type of the new object to update the matching secondary structure. For
     * letters and thread representations, the replaced object leaves the index before the new one
     * enters. Example: a letter moved from folder 1 to folder 2 is removed under key 1 and added
     * under key 2.
     */
    public <T> void put(Class<T> entityClass, Object id, T object) {
        Object previous = of(entityClass).put(id, object);
        if (object instanceof MailboxProfile) {
            profiles.put(((MailboxProfile) object).getLogin(), (MailboxProfile) object);
        } else if (object instanceof MailBoxFolder) {
            MailBoxFolder folder = (MailBoxFolder) object;
            foldersCache.put(folder.getAccountName(), folder.getId(), folder);
        } else if (object instanceof MailMessage) {
            if (previous != null) {
                messagesByFolder.remove((MailMessage) previous);
            }
            messagesByFolder.put((MailMessage) object);
        } else if (object instanceof MailThreadRepresentation) {
            if (previous != null) {
                representationsByFolder.remove((MailThreadRepresentation) previous);
            }
            representationsByFolder.put((MailThreadRepresentation) object);
        } else if (object instanceof Filter) {
            // A single changed filter rebuilds the whole filter list of its account from every
            // cached filter.
            refreshFilters(((Filter) object).getAccount());
        }
    }

    /**
     * Puts the filters of the account held now into the filters cache.
     */
    private void refreshFilters(String account) {
        // Matches accounts with TextUtils.equals, so a null account collects the filters whose
        // account is also null.
        List<Filter> accountFilters = new ArrayList<>();
        for (Filter filter : all(Filter.class)) {
            if (TextUtils.equals(account, filter.getAccount())) {
                accountFilters.add(filter);
            }
        }
        filtersCache.put(account, accountFilters);
    }

    public void remove(Class<?> entityClass, Object id) {
        // Dispatches on the removed object, so an id that was not cached touches nothing else.
        Object previous = of(entityClass).remove(id);
        if (previous instanceof MailboxProfile) {
            profiles.remove(((MailboxProfile) previous).getLogin());
        } else if (previous instanceof MailBoxFolder) {
            MailBoxFolder folder = (MailBoxFolder) previous;
            foldersCache.remove(folder.getAccountName(), folder.getId());
        } else if (previous instanceof MailMessage) {
            messagesByFolder.remove((MailMessage) previous);
        } else if (previous instanceof MailThreadRepresentation) {
            representationsByFolder.remove((MailThreadRepresentation) previous);
        } else if (previous instanceof Filter) {
            // Runs after the map removal, so the rebuilt list no longer holds this filter.
            refreshFilters(((Filter) previous).getAccount());
        }
    }

    /**
     * Clearing Filter empties the filter lists of all accounts. MailThread has no secondary
     * structure, so only its map is cleared.
     */
    public void clear(Class<?> entityClass) {
        of(entityClass).clear();
        if (entityClass == MailboxProfile.class) {
            profiles.clear();
        } else if (entityClass == MailBoxFolder.class) {
            foldersCache.clear();
        } else if (entityClass == MailMessage.class) {
            messagesByFolder.clear();
        } else if (entityClass == MailThreadRepresentation.class) {
            representationsByFolder.clear();
        } else if (entityClass == Filter.class) {
            filtersCache.clear();
        }
    }

    public void clearAll() {
        // Iterates over a copy of the keys so clear can run on each class independently of the
        // live key set.
        for (Class<?> entityClass : new ArrayList<>(objects.keySet())) {
            clear(entityClass);
        }
        // Profiles are cleared directly as well, which empties them even when no MailboxProfile
        // class key exists in objects.
        profiles.clear();
    }

    /**
     * Drops the folders, letters, threads and thread representations of the other accounts.
     */
    public void retainAccount(String login) {
        // Each removal uses the id the object was stored under: the generated id for folders,
        // threads and representations, and getId for letters. Going through remove keeps the
        // secondary structures in step, and looping over snapshots from all lets entries be
        // removed during the loop.
        for (MailBoxFolder folder : all(MailBoxFolder.class)) {
            if (!TextUtils.equals(login, folder.getAccountName())) {
                remove(MailBoxFolder.class, folder.getGeneratedId());
            }
        }
        for (MailMessage message : all(MailMessage.class)) {
            if (!TextUtils.equals(login, message.getAccountName())) {
                remove(MailMessage.class, message.getId());
            }
        }
        for (MailThread thread : all(MailThread.class)) {
            if (!TextUtils.equals(login, thread.getAccountName())) {
                remove(MailThread.class, thread.getGeneratedId());
            }
        }
        for (MailThreadRepresentation representation : all(MailThreadRepresentation.class)) {
            MailThread thread = representation.getMailThread();
            // A representation without a thread is dropped as well.
            if (thread == null || !TextUtils.equals(login, thread.getAccountName())) {
                remove(MailThreadRepresentation.class, representation.getGeneratedId());
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void apply(List<CacheHandler.CacheOperationInfo<?, ?>> operations) {
        for (CacheHandler.CacheOperationInfo operation : operations) {
            Class entityClass = operation.getEntityClass();
            // CLEAR, CLEAR_ALL and the lock operations do not read the holder, so it may be null
            // for them.
            CacheObjectHolder holder = operation.getHolder();
            switch (operation.getOperation()) {
                case PUT:
                case UPDATE:
                    put(entityClass, holder.getId(), holder.getObject());
                    break;
                case REMOVE:
                    remove(entityClass, holder.getId());
                    break;
                case CHANGE_ID:
                    // CHANGE_ID is replayed as a remove under the previous id followed by a put
                    // under the new one. This keeps the folder indexes consistent too.
                    remove(entityClass, operation.getPreviousId());
                    put(entityClass, holder.getId(), holder.getObject());
                    break;
                case CLEAR:
                    clear(entityClass);
                    break;
                case CLEAR_ALL:
                    clearAll();
                    break;
                case LOCK_NOTIFICATION:
                    notificationLocked = true;
                    break;
                case UNLOCK_NOTIFICATION:
                    notificationLocked = false;
                    break;
                default:
                    break;
            }
            // The CLEAR_ALL sent by DoubledObjectCache carries no class, so it marks no table
            // here.
            if (entityClass != null) {
                changed.add(entityClass);
            }
        }
        // While locked, changed classes pile up over several calls. Example: apply [LOCK, PUT
        // folder] then apply [PUT letter, UNLOCK] notifies the folder and letter tables once each,
        // at the end of the second call.
        if (!notificationLocked) {
            notifyChanged();
        }
    }

    private void notifyChanged() {
        for (Class<?> entityClass : changed) {
            // Classes without a DatabaseTable annotation, or with an empty table name, are
            // skipped, but they still leave changed at the clear below.
            DatabaseTable table = entityClass.getAnnotation(DatabaseTable.class);
            if (table != null && !TextUtils.isEmpty(table.tableName())) {
                observable.notifyResourceChanged(Uri.parse(CONTENT + table.tableName()));
            }
        }
        changed.clear();
    }

    public FolderCache getFolderCache() {
        return folderCache;
    }

    public MessageCache getMessageCache() {
        return messageCache;
    }

    public ThreadCache getThreadCache() {
        return threadCache;
    }

    public ThreadRepresentationCache getThreadRepresentationCache() {
        return threadRepresentationCache;
    }

    public ProfileCache getProfileCache() {
        return profileCache;
    }

    /**
     * The cached profiles by login.
     */
    public Map<String, MailboxProfile> getProfiles() {
        return profiles;
    }

    /**
     * The filters of the accounts, filled as filters are loaded from the database.
     */
    public FiltersCache getFiltersCache() {
        return filtersCache;
    }

    public BufferedPerAccountCache getFoldersCache() {
        // Sets the current login, or null when there is no profile, on the shared folders cache
        // each time before handing it out.
        foldersCache.setCurrentAccount(currentLogin());
        return foldersCache;
    }

    /**
     * Returns the same folders cache object, with the current account set the same way.
     */
    public BufferedPerAccountCache getPerAccountCache() {
        return getFoldersCache();
    }

    /**
     * The folders of the accounts, in their order (by index).
     */
    public class FolderCache {

        public List<MailBoxFolder> getAll() {
            List<MailBoxFolder> folders = all(MailBoxFolder.class);
            // Sorts a fresh list using the natural ordering of MailBoxFolder.
            Collections.sort(folders);
            return folders;
        }

        /**
         * The folders of the current account.
         */
        public List<MailBoxFolder> getFolders() {
            List<MailBoxFolder> result = new ArrayList<>();
            // With no profile the login is null, and TextUtils.equals then keeps only folders
            // whose account name is null.
            String login = currentLogin();
            for (MailBoxFolder folder : getAll()) {
                if (TextUtils.equals(login, folder.getAccountName())) {
                    result.add(folder);
                }
            }
            return result;
        }

        @Nullable
        public MailBoxFolder findFolder(long folderId, String login) {
            // Looked up through the per-account folders cache rather than the objects map.
            return (MailBoxFolder) foldersCache.getForAccount(folderId, login);
        }

        @Nullable
        public MailBoxFolder getFolderById(long folderId) {
            String login = currentLogin();
            // With no current profile this returns null without a lookup.
            return login != null ? findFolder(folderId, login) : null;
        }

        /**
         * The folder of the current account with that id, as getFolderById.
         */
        @Nullable
        public MailBoxFolder getFolder(long folderId) {
            return getFolderById(folderId);
        }

        public boolean containsAccount(String login) {
            return foldersCache.containsAccount(login);
        }

        public void clear() {
            // Goes through the outer clear so the per-account folders cache is emptied too.
            MailCache.this.clear(MailBoxFolder.class);
        }
    }

    /**
     * The letters of the accounts, indexed by folder.
     */
    public class MessageCache {

        @Nullable
        public MailMessage findMessage(String account, String mailId) {
            // Linear scan over all cached letters, returning the first that matches both account
            // and id.
            for (MailMessage message : all(MailMessage.class)) {
                if (TextUtils.equals(account, message.getAccountName()) && TextUtils.equals(mailId, message.getId())) {
                    return message;
                }
            }
            return null;
        }

        public IndexHolder<MailMessage> getIndexHolder() {
            // Returns the live index that apply keeps updating, not a copy. Its get method hands
            // out copied lists.
            return messagesByFolder;
        }

        public void clear() {
            MailCache.this.clear(MailMessage.class);
        }
    }

    /**
     * The threads of the accounts.
     */
    public class ThreadCache {

        /**
         * The thread of the current account with that id.
         */
        @Nullable
        public MailThread getThread(String threadId) {
            // Linear scan over all cached threads, matching both the id and the current login.
            String login = currentLogin();
            for (MailThread thread : all(MailThread.class)) {
                if (TextUtils.equals(threadId, thread.getId()) && TextUtils.equals(login, thread.getAccountName())) {
                    return thread;
                }
            }
            return null;
        }

        public void clear() {
            // Clears only the thread map, since threads have no secondary structure.
            MailCache.this.clear(MailThread.class);
        }
    }

    /**
     * The thread representations, indexed by folder.
     */
    public class ThreadRepresentationCache {

        public IndexHolder<MailThreadRepresentation> getIndexHolder() {
            return representationsByFolder;
        }

        public void clear() {
            MailCache.this.clear(MailThreadRepresentation.class);
        }
    }

    /**
     * The account profiles.
     */
    public class ProfileCache {

        @Nullable
        public MailboxProfile get(String login) {
            // Keyed by the profile's login, as stored when a MailboxProfile is put.
            return profiles.get(login);
        }

        public List<MailboxProfile> getProfiles() {
            // A snapshot of the profiles at call time.
            return new ArrayList<>(profiles.values());
        }
    }
}
