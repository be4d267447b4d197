package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;

/**
 * Builds a throwaway mail list row filled with placeholder text, so that the height a row takes can
 * be measured. The snippet stays hidden unless {@link #addSnippet()} is called.
 */
public class MailItemBuilder {
    private static final String PLACEHOLDER = "W";

    private final MailItemViewHolderViews views;

    public MailItemBuilder(Context context) {
        views = new MailItemViewHolderViews(new FrameLayout(context));
        views.getSnippet().setVisibility(View.GONE);
    }

    /**
     * Fills the avatar, sender, date and subject with one line of text each, as every row shows
     * them.
     */
    public MailItemBuilder withDefaults() {
        views.getAvatar().setText(PLACEHOLDER);
        views.getFrom().setText(PLACEHOLDER);
        views.getDate().setText(PLACEHOLDER);
        views.getSubject().setText(PLACEHOLDER);
        return this;
    }

    /**
     * Shows the snippet with the default number of snippet lines of a mail row.
     */
    public MailItemBuilder addSnippet() {
        TextView snippet = views.getSnippet();
        snippet.setLines(MailViewType.DEFAULT_SNIPPET_LINES);
        snippet.setText(PLACEHOLDER);
        snippet.setVisibility(View.VISIBLE);
        return this;
    }

    public View build() {
        return views.getRoot();
    }
}
