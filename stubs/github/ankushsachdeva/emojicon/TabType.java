// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): the two tabs of the panel.
package github.ankushsachdeva.emojicon;

public enum TabType {
    SMILES,
    STICKERS
}
