/*
 * Builds the menu as a single floating action button made in code, and its click goes to the reply
 * menu listener's reply action. Visibility requests are kept in showRequested, so a request that
 * arrives before the view exists is applied when the button is created, and later requests change
 * the button directly. The fragment reports its mode as a floating button that does not allow fast
 * reply. Its state listener ignores the fast reply being shown or hidden.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewImpl;

/**
 * The floating reply button of the mailbox screen, for the letter open beside the list: a tap
 * answers the letter shown. It shows only while its presenter asks for it.
 */
public class ReplyMessageMenuFragment extends FastReplyMenuFragment {

    /**
     * Both callbacks are empty, so showing or hiding the fast reply leaves this button as it is.
     */
    private final FastReplyViewImpl.FastReplyStateListener stateListener = new FastReplyViewImpl.FastReplyStateListener() {
        @Override
        public void onFastReplyShown() {
        }

        @Override
        public void onFastReplyHidden() {
        }
    };

    private boolean showRequested;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FloatingActionButton button = new FloatingActionButton(inflater.getContext());
        button.setImageResource(R.drawable.ic_bottom_action_reply);
        button.setContentDescription(getString(R.string.mailbox_reply_all_to_sender));
        button.setOnClickListener(v -> getReplyMenuListener().onReplyClick());
        // Applies a show request stored before the view existed; without this line a new floating
        // button would start out visible.
        button.setVisibility(showRequested ? View.VISIBLE : View.GONE);
        return button;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // setEnabled may arrive while there is no view, so the view is only updated when it
        // exists.
        if (getView() != null) {
            getView().setEnabled(enabled);
        }
    }

    @Override
    public void setShowRequested(boolean show) {
        showRequested = show;
        if (getView() != null) {
            getView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Mode getMode() {
        return Mode.FLOATING_ACTION_BUTTON;
    }

    @Override
    public FastReplyViewImpl.FastReplyStateListener getStateListener() {
        return stateListener;
    }

    @Override
    public boolean allowsFastReply() {
        return false;
    }

    @Override
    public int getFastReplyIndex() {
        return 0;
    }
}
