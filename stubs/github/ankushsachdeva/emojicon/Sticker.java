// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): one sticker, an image
// found by its URL. The members keep the one-letter names the app's code calls them by.
package github.ankushsachdeva.emojicon;

public class Sticker {

    final String imageUrl;

    public Sticker(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The sticker's image URL, which also names the sticker. */
    public String b() {
        return imageUrl;
    }
}
