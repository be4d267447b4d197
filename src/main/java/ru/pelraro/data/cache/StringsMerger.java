package ru.pelraro.data.cache;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

/**
 * Puts the configuration's strings into the app's resources by their resource names; names the
 * package does not have are skipped. With override off, strings replaced before are kept.
 */
public class StringsMerger {

    private final MailResources resources;
    private final boolean override;

    public StringsMerger(MailResources resources, boolean override) {
        this.resources = resources;
        this.override = override;
    }

    public void merge(Collection<StringResEntry> entries) {
        if (entries == null) {
            return;
        }
        for (StringResEntry entry : entries) {
            int id = resources.getStringId(entry.getKey());
            if (id != 0 && (override || !resources.hasString(id))) {
                resources.putString(id, entry.getValue());
            }
        }
    }
}
