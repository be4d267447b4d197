// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): the panel itself, a popup
// at the bottom of the screen (over the keyboard when it is open) that shows a grid of emoji or,
// on the stickers tab, a row of sticker packs above a grid of the chosen pack's stickers. A tap
// inserts the emoji or the sticker's code at the cursor of the text field. It also watches the
// screen for the soft keyboard opening and closing. The listener members keep the one-letter names
// the app's code calls them by.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class EmojiconsPopup extends PopupWindow {

    public interface OnSoftKeyboardOpenCloseListener {

        /** The soft keyboard opened, this many pixels high. */
        void a(int keyBoardHeight);

        /** The soft keyboard closed. */
        void b();
    }

    public interface AdditionalPaddingListener {

        /** The screen should keep this many pixels free at its bottom (0 when the panel hides). */
        void a(int bottomPadding);
    }

    /** The emoji of the smiles tab, as code points. */
    private static final int[] EMOJI = {
            0x1F600, 0x1F603, 0x1F604, 0x1F601, 0x1F606, 0x1F605, 0x1F602, 0x1F923, 0x1F60A, 0x1F607,
            0x1F642, 0x1F643, 0x1F609, 0x1F60C, 0x1F60D, 0x1F970, 0x1F618, 0x1F617, 0x1F619, 0x1F61A,
            0x1F60B, 0x1F61B, 0x1F61D, 0x1F61C, 0x1F92A, 0x1F928, 0x1F9D0, 0x1F913, 0x1F60E, 0x1F929,
            0x1F973, 0x1F60F, 0x1F612, 0x1F61E, 0x1F614, 0x1F61F, 0x1F615, 0x1F641, 0x1F623, 0x1F616,
            0x1F62B, 0x1F629, 0x1F97A, 0x1F622, 0x1F62D, 0x1F624, 0x1F620, 0x1F621, 0x1F631, 0x1F634,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64C, 0x1F64F, 0x1F4AA, 0x1F44B, 0x2764, 0x1F525, 0x1F389
    };
    private static final int DEFAULT_HEIGHT_DP = 250;
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private final View rootView;
    private final EmojiconPopupDelegate owner;
    private final LinearLayout packBar;
    private final HorizontalScrollView packBarScroll;
    private final GridView grid;
    private final GridAdapter adapter = new GridAdapter();
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = this::checkKeyboard;

    private TabType tab = TabType.SMILES;
    private List<StickersGroup> groups = Collections.emptyList();
    private int packPosition;
    private boolean keyboardOpen;
    private int keyboardHeight;

    EmojiconsPopup(View rootView, EmojiconPopupDelegate owner) {
        super(rootView.getContext());
        this.rootView = rootView;
        this.owner = owner;
        Context context = rootView.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFF5F5F5);
        packBar = new LinearLayout(context);
        packBarScroll = new HorizontalScrollView(context);
        packBarScroll.addView(packBar);
        content.addView(packBarScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid = new GridView(context);
        grid.setColumnWidth(dp(48));
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClicked(position));
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(dp(DEFAULT_HEIGHT_DP));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
        showTab(TabType.SMILES);
    }

    /** Over the keyboard when it is open; otherwise at the bottom, asking the screen to make room. */
    void show() {
        setHeight(keyboardOpen ? keyboardHeight : dp(DEFAULT_HEIGHT_DP));
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (!keyboardOpen && owner.paddingListener != null) {
            owner.paddingListener.a(getHeight());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (owner.paddingListener != null) {
            owner.paddingListener.a(0);
        }
    }

    /** Stops watching the screen; the popup is not used after this. */
    void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        setOnDismissListener(null);
        if (isShowing()) {
            dismiss();
        }
    }


    void showTab(TabType tab) {
        this.tab = tab;
        if (tab == TabType.STICKERS) {
            groups = owner.i();
            packPosition = Math.max(0, Math.min(packPosition, groups.size() - 1));
            fillPackBar();
        }
        packBarScroll.setVisibility(tab == TabType.STICKERS ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** Positions outside the pack list are ignored. */
    void showPack(int position) {
        groups = owner.i();
        if (position >= 0 && position < groups.size()) {
            packPosition = position;
            fillPackBar();
            adapter.notifyDataSetChanged();
        }
    }

    private void fillPackBar() {
        packBar.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            final int position = i;
            TextView packTab = new TextView(packBar.getContext());
            packTab.setText(groups.get(i).name);
            packTab.setPadding(dp(12), dp(8), dp(12), dp(8));
            packTab.setSelected(i == packPosition);
            packTab.setAlpha(i == packPosition ? 1f : 0.5f);
            packTab.setOnClickListener(v -> showPack(position));
            packBar.addView(packTab);
        }
    }

    private List<Sticker> currentStickers() {
        return tab == TabType.STICKERS && packPosition < groups.size()
                ? groups.get(packPosition).stickers : Collections.emptyList();
    }

    private void onItemClicked(int position) {
        if (tab == TabType.SMILES) {
            insert(new String(Character.toChars(EMOJI[position])));
        } else {
            Sticker sticker = currentStickers().get(position);
            insert(StickersReplacer.codeOf(sticker));
            if (owner.stickerListener != null) {
                owner.stickerListener.a(sticker);
            }
        }
    }

    /** Replaces the selection of the text field (or inserts at its cursor, else at its end). */
    private void insert(String text) {
        EmojiEditText editText = owner.editText;
        if (editText == null || editText.getText() == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0) {
            start = editable.length();
            end = start;
        }
        editable.replace(start, end, text);
    }

    private void checkKeyboard() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getRootView().getHeight() - visible.bottom;
        if (hidden > dp(MIN_KEYBOARD_HEIGHT_DP)) {
            keyboardHeight = hidden;
            if (!keyboardOpen) {
                keyboardOpen = true;
                if (owner.keyboardListener != null) {
                    owner.keyboardListener.a(hidden);
                }
            }
        } else if (keyboardOpen) {
            keyboardOpen = false;
            if (owner.keyboardListener != null) {
                owner.keyboardListener.b();
            }
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                rootView.getResources().getDisplayMetrics()));
    }

    private final class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tab == TabType.SMILES ? EMOJI.length : currentStickers().size();
        }

        @Override
        public Object getItem(int position) {
            return tab == TabType.SMILES ? EMOJI[position] : currentStickers().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return tab == TabType.SMILES ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (tab == TabType.SMILES) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                cell.setText(new String(Character.toChars(EMOJI[position])));
                return cell;
            }
            final ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(72)));
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.setImageDrawable(null);
            final String url = currentStickers().get(position).imageUrl;
            // A recycled cell may be showing another sticker by the time the image arrives.
            cell.setTag(url);
            if (owner.imageLoader != null) {
                owner.imageLoader.load(url, bitmap -> {
                    if (url.equals(cell.getTag())) {
                        cell.setImageBitmap(bitmap);
                    }
                });
            }
            return cell;
        }
    }
}
