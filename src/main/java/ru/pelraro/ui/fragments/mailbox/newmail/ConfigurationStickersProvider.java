package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import github.ankushsachdeva.emojicon.StickersGroup;
import github.ankushsachdeva.emojicon.StickersProvider;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;

/**
 * The sticker packs of the emoji panel, as the remote configuration lists them; none while
 * stickers are off.
 */
public class ConfigurationStickersProvider implements StickersProvider {

    private final Context context;

    public ConfigurationStickersProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public List<StickersGroup> getStickersGroups() {
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        return configuration.isStickersEnabled() ? configuration.getStickersGroups() : Collections.emptyList();
    }
}
