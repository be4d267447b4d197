// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): loads a sticker image for
// the panel and for the text field.
package github.ankushsachdeva.emojicon;

import android.graphics.Bitmap;

public interface ImageLoader {

    interface Callback {

        /** Called on the main thread with the loaded image. */
        void onLoaded(Bitmap bitmap);
    }

    /** Loads the image at url and passes it to callback; a failed load calls nothing. */
    void load(String url, Callback callback);
}
