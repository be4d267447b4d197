// Stand-in for the Emojicon emoji and sticker panel (github.ankushsachdeva.emojicon, not served): the text field that shows
// each sticker code in its text as the sticker's image. The members keep the one-letter names the
// app's code calls them by.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;

public class EmojiEditText extends AppCompatEditText {

    /** Side of a sticker image in the text, in dp. */
    private static final int STICKER_SIZE_DP = 80;

    private ImageLoader imageLoader;

    public EmojiEditText(Context context) {
        super(context);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showStickers(s);
            }
        });
    }

    /** Sets the loader of sticker images and shows the stickers already in the text. */
    public void b(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        Editable text = getText();
        if (text != null) {
            showStickers(text);
        }
    }

    /** Each sticker code without an image gets one once the loader delivers it. */
    private void showStickers(Editable text) {
        if (imageLoader == null) {
            return;
        }
        Matcher matcher = StickersReplacer.k().matcher(text);
        while (matcher.find()) {
            if (text.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0
                    || text.getSpans(matcher.start(), matcher.end(), PendingSticker.class).length > 0) {
                continue;
            }
            final PendingSticker pending = new PendingSticker();
            text.setSpan(pending, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            imageLoader.load(matcher.group(1), bitmap -> putImage(pending, bitmap));
        }
    }

    /** The code may have moved or gone while the image loaded; the marker span follows it. */
    private void putImage(PendingSticker pending, Bitmap bitmap) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = text.getSpanStart(pending);
        int end = text.getSpanEnd(pending);
        text.removeSpan(pending);
        if (start < 0 || end <= start) {
            return;
        }
        int size = Math.round(STICKER_SIZE_DP * getResources().getDisplayMetrics().density);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        text.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Marks a sticker code whose image is being loaded. */
    private static final class PendingSticker implements NoCopySpan {
    }
}
