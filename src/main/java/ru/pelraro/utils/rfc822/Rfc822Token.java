package ru.pelraro.utils.rfc822;

import androidx.annotation.Nullable;

/**
 * One address of an RFC 822 address list: a display name, the address and a comment.
 */
public class Rfc822Token {

    @Nullable
    private final String name;
    @Nullable
    private final String address;
    @Nullable
    private final String comment;

    public Rfc822Token(@Nullable String name, @Nullable String address, @Nullable String comment) {
        this.name = name;
        this.address = address;
        this.comment = comment;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    /**
     * The token as it stands in a header: "name (comment) <address>", quoting the name as needed.
     */
    @Override
    public String toString() {
        return new android.text.util.Rfc822Token(name, address, comment).toString();
    }
}
