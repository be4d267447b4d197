// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): told which tab the panel
// shows. The members keep the one-letter names the app's code calls them by.
package github.ankushsachdeva.emojicon;

public interface EmojiTabChangeListener {

    /** The panel now shows this tab. */
    void a(TabType tab);
}
