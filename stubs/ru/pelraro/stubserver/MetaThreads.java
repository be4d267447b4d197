// Stand-in for the meta threads of the mail API (letters of a kind grouped in a meta folder): part
// of MailApiStubServer, reading the account's setting (settings/meta_threads) and each letter's
// meta thread (messages/meta_thread).
package ru.pelraro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * With meta threads on for the account, an inbox letter set to the meta folder of a category that
 * is on (socials 500011, sales 500012, mailings 500013, to_myself 500015, news 500016,
 * official_news 500019; a category is on unless the setting's "categories" turns it off) is listed
 * in that meta folder and not in the inbox, and the account's folders include the meta folders of
 * the categories on. With them off, the meta folders list nothing.
 */
final class MetaThreads {

    private static final String[] CATEGORIES = {"socials", "sales", "mailings", "to_myself", "news", "official_news"};
    private static final long[] FOLDERS = {500011L, 500012L, 500013L, 500015L, 500016L, 500019L};

    private MetaThreads() {
    }

    static boolean isMetaFolder(long folderId) {
        return indexOf(folderId) >= 0;
    }

    private static int indexOf(long folderId) {
        for (int i = 0; i < FOLDERS.length; i++) {
            if (FOLDERS[i] == folderId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With meta threads on, a category is on unless the setting's "categories" turns it off.
     */
    private static boolean isOn(MailApiStubServer.Account account, int index) {
        JsonElement on = account.metaThreadCategories.get(CATEGORIES[index]);
        if (on == null) {
            on = account.metaThreadCategories.get(CATEGORIES[index].toUpperCase(Locale.ROOT));
        }
        return account.metaThreads && (on == null || on.getAsBoolean());
    }

    /**
     * The folder whose list shows the letter: its meta folder, or the folder it lies in.
     */
    static long listedIn(MailApiStubServer.Account account, MailApiStubServer.Letter letter) {
        int index = indexOf(letter.meta_thread);
        return letter.folder == MailApiStubServer.INBOX && index >= 0 && isOn(account, index) ? letter.meta_thread : letter.folder;
    }

    /**
     * Adds the meta folders of the categories on to the account's folder list, with the counts
     * of their letters.
     */
    static void addFolders(MailApiStubServer.Account account, JsonArray list) {
        for (int i = 0; i < FOLDERS.length; i++) {
            if (isOn(account, i)) {
                int total = 0;
                int unread = 0;
                for (MailApiStubServer.Letter letter : account.letters) {
                    if (listedIn(account, letter) == FOLDERS[i]) {
                        total++;
                        unread += letter.unread ? 1 : 0;
                    }
                }
                JsonObject folder = new JsonObject();
                folder.addProperty("id", FOLDERS[i]);
                folder.addProperty("name", CATEGORIES[i]);
                folder.addProperty("type", "meta");
                folder.addProperty("system", true);
                folder.addProperty("parent_id", -1);
                folder.addProperty("access_type", 0);
                folder.addProperty("messages", total);
                folder.addProperty("unread", unread);
                list.add(folder);
            }
        }
    }
}
