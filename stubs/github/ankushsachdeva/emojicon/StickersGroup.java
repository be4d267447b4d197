// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): a named pack of stickers,
// as the remote configuration lists them.
package github.ankushsachdeva.emojicon;

import java.util.ArrayList;
import java.util.List;

public class StickersGroup {

    final String name;
    final String iconUrl;
    final List<Sticker> stickers;

    /** iconUrl may be null: the pack's tab then shows its name. */
    public StickersGroup(String name, String iconUrl, List<Sticker> stickers) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.stickers = new ArrayList<>(stickers);
    }
}
