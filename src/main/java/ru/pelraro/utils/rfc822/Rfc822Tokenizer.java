package ru.pelraro.utils.rfc822;

/**
 * Splits an address list such as a To header into its addresses.
 */
public final class Rfc822Tokenizer {

    private Rfc822Tokenizer() {
    }

    public static Rfc822Token[] tokenize(CharSequence text) {
        android.text.util.Rfc822Token[] tokens = android.text.util.Rfc822Tokenizer.tokenize(text == null ? "" : text);
        Rfc822Token[] result = new Rfc822Token[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            result[i] = new Rfc822Token(tokens[i].getName(), tokens[i].getAddress(), tokens[i].getComment());
        }
        return result;
    }
}
