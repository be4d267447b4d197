package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * The recipient fields of a new letter: "to", then either the single "cc/bcc" field or the two
 * separate "cc" and "bcc" fields. A tap on the combined field, or its focus, opens the separate ones
 * with the focus in "cc": the combined field takes no address of its own.
 */
public class NewMailHeaderView extends LinearLayout {

    public interface CcBccVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    @IdRes
    private int toId;
    @IdRes
    private int ccId;
    @IdRes
    private int bccId;
    @IdRes
    private int ccBccId;
    @IdRes
    private int dividerId;
    private boolean ccBccVisible;
    @Nullable
    private CcBccVisibilityListener visibilityListener;

    public NewMailHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NewMailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setToId(@IdRes int id) {
        toId = id;
    }

    public void setCcId(@IdRes int id) {
        ccId = id;
    }

    public void setBccId(@IdRes int id) {
        bccId = id;
    }

    public void setCcBccId(@IdRes int id) {
        ccBccId = id;
    }

    public void setDividerId(@IdRes int id) {
        dividerId = id;
    }

    /**
     * Shows the combined field until it is tapped.
     */
    public void init() {
        View ccBcc = findViewById(ccBccId);
        if (ccBcc != null) {
            ccBcc.setOnClickListener(v -> openCcBcc());
        }
        applyVisibility();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child.getId() == ccBccId) {
            post(this::openCcBcc);
        }
    }

    private void openCcBcc() {
        setCcBccVisible(true);
        ((CompoundLetterView) findViewById(ccId)).inputView().requestFocus();
    }

    public boolean isCcBccVisible() {
        return ccBccVisible;
    }

    public void setCcBccVisible(boolean visible) {
        ccBccVisible = visible;
        applyVisibility();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
    }

    public void setCcBccVisibilityListener(@Nullable CcBccVisibilityListener listener) {
        visibilityListener = listener;
    }

    private void applyVisibility() {
        setVisible(ccId, ccBccVisible);
        setVisible(bccId, ccBccVisible);
        setVisible(dividerId, ccBccVisible);
        setVisible(ccBccId, !ccBccVisible);
    }

    private void setVisible(@IdRes int id, boolean visible) {
        View view = id == 0 ? null : findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
