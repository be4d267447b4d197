// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): the code that stands for a
// sticker in the text ("[sticker:<image url>]"). The members keep the one-letter names the app's
// code calls them by.
package github.ankushsachdeva.emojicon;

import java.util.regex.Pattern;

public final class StickersReplacer {

    private static final Pattern STICKER_CODE = Pattern.compile("\\[sticker:([^\\]\\s]+)\\]");

    private StickersReplacer() {
    }

    /** Matches each sticker code; group 1 is the sticker's image URL. */
    public static Pattern k() {
        return STICKER_CODE;
    }

    static String codeOf(Sticker sticker) {
        return "[sticker:" + sticker.imageUrl + "]";
    }
}
