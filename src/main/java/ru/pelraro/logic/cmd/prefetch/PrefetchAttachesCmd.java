package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.utils.NetworkUtils;

/**
 * Downloads ahead the attachments of the letters the list loaded, as the "precache attach" setting
 * says (always, on Wi-Fi only, or never; Wi-Fi only unless set), each up to the configuration's
 * size limit, into the letter's folder of the account's directory: there they are stored
 * (AttachmentHelper.isAttachCached) and open without the server. Attachments stored already are
 * not loaded again.
 */
public class PrefetchAttachesCmd extends CommandGroup {

    static final String PREF_PRECACHE = "prefs_key_prefetch_attach";

    /**
     * [attaches] are the attachments of each letter, by the letter's id.
     */
    @SuppressWarnings("deprecation")
    public PrefetchAttachesCmd(Context context, String login, Map<String, List<AttachInformation>> attaches) {
        String policy = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_PRECACHE, "WIFI");
        if (!"ALWAYS".equals(policy) && !("WIFI".equals(policy) && NetworkUtils.isWifiConnected(context))) {
            return;
        }
        long limit = ConfigurationRepository.from(context).getConfiguration().getPrefetchAttachmentsLimitSizeMb() * 1024L * 1024L;
        for (Map.Entry<String, List<AttachInformation>> letter : attaches.entrySet()) {
            List<AttachInformation> wanted = new ArrayList<>();
            for (AttachInformation attach : letter.getValue()) {
                if (attach.getFileSizeInBytes() <= limit
                        && !AttachmentHelper.isAttachCached(context, login, letter.getKey(), null, attach)) {
                    wanted.add(attach);
                }
            }
            if (!wanted.isEmpty()) {
                File folder = AttachmentHelper.getStoredAttach(context, login, letter.getKey(), wanted.get(0)).getParentFile();
                folder.mkdirs();
                addCommand(new AttachesDownloadCmd(context, null, wanted, login, letter.getKey(), Uri.fromFile(folder), null));
            }
        }
    }
}
