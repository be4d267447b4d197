package ru.pelraro.glasha.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.glasha.domain.enums.GrantsEnum;

/**
 * Grants of the shared folders the current account can see, keyed by folder id, and the logins of
 * the mailboxes that shared them. A folder without a grants record is an own folder: every action
 * is allowed in it and no id is redirected.
 */
public final class FolderGrantsManager {

    private static final Map<Long, Set<GrantsEnum>> sGrants = new ConcurrentHashMap<>();
    private static final Map<Long, String> sGrantedLogins = new ConcurrentHashMap<>();

    private FolderGrantsManager() {
    }

    public static Map<Long, Set<GrantsEnum>> getGrants() {
        return Collections.unmodifiableMap(sGrants);
    }

    /**
     * Logins of the mailboxes that shared a folder, one entry per mailbox.
     */
    public static List<String> getGrantedLogins() {
        List<String> logins = new ArrayList<>();
        for (String login : sGrantedLogins.values()) {
            if (!logins.contains(login)) {
                logins.add(login);
            }
        }
        return logins;
    }

    /**
     * Accounts a letter may be sent from on behalf of a shared mailbox: those with a WRITE grant.
     */
    public static List<String> getGrantedAccounts() {
        List<String> accounts = new ArrayList<>();
        for (Map.Entry<Long, String> entry : sGrantedLogins.entrySet()) {
            if (hasGrant(entry.getKey(), GrantsEnum.WRITE) && !accounts.contains(entry.getValue())) {
                accounts.add(entry.getValue());
            }
        }
        return accounts;
    }

    /**
     * The grants of the folder, or null when the folder has no grants record.
     */
    public static Set<GrantsEnum> getFolderGrants(long folderId) {
        return sGrants.get(folderId);
    }

    public static boolean hasFolderGrants(long folderId) {
        return sGrants.containsKey(folderId);
    }

    public static boolean isGrantedFolder(long folderId) {
        return hasFolderGrants(folderId);
    }

    /**
     * True when the folder has no grants record or its record holds the grant.
     */
    public static boolean hasGrant(long folderId, GrantsEnum grant) {
        Set<GrantsEnum> grants = sGrants.get(folderId);
        return grants == null || grants.contains(grant);
    }

    /**
     * True only when every folder of the list allows the action.
     */
    public static boolean hasGrant(List<Long> folderIds, GrantsEnum grant) {
        for (Long folderId : folderIds) {
            if (!hasGrant(folderId, grant)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(long folderId, GrantsEnum grant) {
        return hasGrant(folderId, grant);
    }

    public static boolean isGrantedArchive(long folderId) {
        return hasFolderGrants(folderId) && hasGrant(folderId, GrantsEnum.MOVE_TO_ARCHIVE);
    }

    /**
     * True when the folder has a grants record that lacks at least one grant.
     */
    public static boolean hasRestrictedGrants(long folderId) {
        Set<GrantsEnum> grants = sGrants.get(folderId);
        return grants != null && !grants.containsAll(EnumSet.allOf(GrantsEnum.class));
    }

    public static boolean isRestrictedFolder(long folderId) {
        return hasRestrictedGrants(folderId);
    }

    public static boolean isRestricted(List<Long> folderIds) {
        for (Long folderId : folderIds) {
            if (hasRestrictedGrants(folderId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A shared folder has no place in the own folder list, so the default stands in for it.
     */
    public static long getFolderIdOrDefault(long folderId, long defaultFolderId) {
        return hasFolderGrants(folderId) ? defaultFolderId : folderId;
    }

    /**
     * Target of an archive action from the current folder: a shared folder keeps its letters in
     * place, an own folder sends them to the given target.
     */
    public static long resolveFolderId(long currentFolderId, long targetFolderId) {
        return hasFolderGrants(currentFolderId) ? currentFolderId : targetFolderId;
    }

    public static long resolveDestinationFolderId(long currentFolderId, long defaultFolderId) {
        return resolveFolderId(currentFolderId, defaultFolderId);
    }

    public static long getTrashFolderId(long currentFolderId, long defaultTrashFolderId) {
        return resolveFolderId(currentFolderId, defaultTrashFolderId);
    }
}
