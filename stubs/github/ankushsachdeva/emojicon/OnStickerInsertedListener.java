// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): told when the user put a
// sticker into the text. The members keep the one-letter names the app's code calls them by.
package github.ankushsachdeva.emojicon;

public interface OnStickerInsertedListener {

    /** The sticker was inserted at the cursor. */
    void a(Sticker sticker);
}
