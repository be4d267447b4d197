// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): where the panel takes the
// sticker packs from.
package github.ankushsachdeva.emojicon;

import java.util.List;

public interface StickersProvider {

    List<StickersGroup> getStickersGroups();
}
