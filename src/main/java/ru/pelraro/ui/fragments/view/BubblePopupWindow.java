/*
 * Builds its vertical content in code, one padded text item per action, and sizes the popup to
 * that content. Each item first dismisses the popup and then calls the listener, so the listener
 * runs after the menu is gone.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.util.Rfc822Token;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.utils.ViewUtils;

/**
 * The menu of an address bubble in a letter's header: write to the address, or copy its email.
 * Choosing an action closes the menu.
 */
public class BubblePopupWindow extends PopupWindow {

    private static final int ITEM_PADDING_DP = 16;

    public interface BubbleActionsListener {

        void writeToAddress(String rfc822Token);

        void copyEmailToClipboard(String email);
    }

    public BubblePopupWindow(Context context, @NonNull final AddressViewModel address, @NonNull final BubbleActionsListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(createItem(context, R.string.compose, v -> {
            dismiss();
            // The name and email are joined into one address string with the email in angle
            // brackets; with no name, it is just the bracketed email.
            listener.writeToAddress(new Rfc822Token(address.getName(), address.getEmail(), null).toString());
        }));
        content.addView(createItem(context, R.string.action_email_copy, v -> {
            dismiss();
            listener.copyEmailToClipboard(address.getEmail());
        }));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The color comes from the theme's background attribute, so the popup follows the current
        // theme.
        setBackgroundDrawable(new ColorDrawable(resolveBackground(context)));
        setOutsideTouchable(true);
        // Focusable and outside-touchable together let a tap outside or the back key close the
        // popup.
        setFocusable(true);
    }

    private static TextView createItem(Context context, @StringRes int title, View.OnClickListener onClick) {
        TextView item = new TextView(context);
        // Padding of 16 dp on all four sides, for example 32 px on a screen of density 2.
        int padding = ViewUtils.dpToPx(ITEM_PADDING_DP, context);
        item.setPadding(padding, padding, padding, padding);
        item.setText(title);
        item.setOnClickListener(onClick);
        return item;
    }

    private static int resolveBackground(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }
}
