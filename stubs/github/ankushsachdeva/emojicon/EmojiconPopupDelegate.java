// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): the handle through which a
// screen sets up, opens and closes the panel. Settings may come before the panel is attached to
// the screen with d(). The members keep the one-letter names the app's code calls them by.
package github.ankushsachdeva.emojicon;

import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class EmojiconPopupDelegate {

    public interface PopupShownListener {

        /** The panel was hidden. */
        void a();

        /** The panel was shown. */
        void b();
    }

    OnStickerInsertedListener stickerListener;
    EmojiconsPopup.OnSoftKeyboardOpenCloseListener keyboardListener;
    EmojiconsPopup.AdditionalPaddingListener paddingListener;
    EmojiEditText editText;
    ImageLoader imageLoader;
    private PopupShownListener shownListener;
    private EmojiTabChangeListener tabListener;
    private StickersProvider stickersProvider;
    private EmojiconsPopup popup;

    public void t(OnStickerInsertedListener listener) {
        stickerListener = listener;
    }

    public void r(EmojiconsPopup.OnSoftKeyboardOpenCloseListener listener) {
        keyboardListener = listener;
    }

    public void p(EmojiconsPopup.AdditionalPaddingListener listener) {
        paddingListener = listener;
    }

    public void s(PopupShownListener listener) {
        shownListener = listener;
    }

    /** The text field that emoji and stickers go into. */
    public void q(EmojiEditText editText) {
        this.editText = editText;
    }

    public void y(EmojiTabChangeListener listener) {
        tabListener = listener;
    }

    public void w(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void x(StickersProvider provider) {
        stickersProvider = provider;
    }

    /** Attaches the panel to the screen's root view, which it shows at the bottom of and watches. */
    public void d(ViewGroup root) {
        if (popup != null) {
            popup.release();
        }
        popup = new EmojiconsPopup(root, this);
        popup.setOnDismissListener(() -> {
            if (shownListener != null) {
                shownListener.a();
            }
        });
    }

    /** Whether the panel is showing. */
    public boolean l() {
        return popup != null && popup.isShowing();
    }

    /** Shows the panel if it is hidden, hides it if it shows. */
    public void B() {
        if (l()) {
            j();
        } else if (popup != null) {
            popup.show();
            if (shownListener != null) {
                shownListener.b();
            }
        }
    }

    /** Hides the panel. */
    public void j() {
        if (l()) {
            popup.dismiss();
        }
    }

    /** Shows the tab and tells the tab listener. */
    public void o(TabType tab) {
        if (popup != null) {
            popup.showTab(tab);
        }
        if (tabListener != null) {
            tabListener.a(tab);
        }
    }

    /** The sticker packs, empty when there is no provider or it has none. */
    public List<StickersGroup> i() {
        List<StickersGroup> groups = stickersProvider != null ? stickersProvider.getStickersGroups() : null;
        return groups != null ? groups : Collections.emptyList();
    }

    /** Whether a sticker pack has this name. */
    public boolean e(String packName) {
        return indexOf(packName) >= 0;
    }

    /** Shows the sticker pack of this name. */
    public void v(String packName) {
        u(indexOf(packName));
    }

    /** Shows the sticker pack at this position. */
    public void u(int position) {
        if (popup != null) {
            popup.showPack(position);
        }
    }

    private int indexOf(String packName) {
        List<StickersGroup> groups = i();
        for (int position = 0; position < groups.size(); position++) {
            if (groups.get(position).name != null && groups.get(position).name.equals(packName)) {
                return position;
            }
        }
        return -1;
    }

    /** Detaches the panel from the screen and drops what the screen gave it. */
    public void g() {
        if (popup != null) {
            popup.release();
            popup = null;
        }
        editText = null;
    }
}
