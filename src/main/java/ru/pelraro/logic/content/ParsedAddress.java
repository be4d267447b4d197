package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

/**
 * An address of a letter ("Name <email>" or a bare email) split into its name and email. Without
 * a name, the name is the email.
 */
public class ParsedAddress {

    private final String name;
    private final String email;

    public ParsedAddress(@NonNull String address) {
        String trimmed = address.trim();
        int open = trimmed.lastIndexOf('<');
        int close = trimmed.lastIndexOf('>');
        if (open >= 0 && close > open) {
            email = trimmed.substring(open + 1, close).trim();
            String displayName = trimmed.substring(0, open).trim();
            if (displayName.length() >= 2 && displayName.startsWith("\"") && displayName.endsWith("\"")) {
                displayName = displayName.substring(1, displayName.length() - 1).trim();
            }
            name = displayName.isEmpty() ? email : displayName;
        } else {
            email = trimmed;
            name = trimmed;
        }
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
