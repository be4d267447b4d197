// Stand-in for the mail web view library (com.nobu_games.android.view.web, not served): the WebView that shows a
// letter's body. Beyond WebView it paints a light or dark background, switches the page to a dark
// rendering, and tells listeners when the text-selection action mode starts and ends.
package com.nobu_games.android.view.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class MailWebView extends WebView {

    public interface ActionModeListener {

        void onActionModeStarted();

        void onActionModeFinished();
    }

    /** Background behind the letter in the dark theme. */
    private static final int DARK_BACKGROUND = Color.rgb(0x12, 0x12, 0x12);

    /** Turns the page's colours round and turns pictures back, so they keep their own colours. */
    private static final String DARK_THEME_ON = "(function(){var s=document.getElementById('mailDarkTheme');"
            + "if(!s){s=document.createElement('style');s.id='mailDarkTheme';"
            + "s.textContent='html{filter:invert(1) hue-rotate(180deg);background:#fff}"
            + "img,video,picture,[style*=\"background-image\"]{filter:invert(1) hue-rotate(180deg)}';"
            + "(document.head||document.documentElement).appendChild(s);}})()";
    private static final String DARK_THEME_OFF = "(function(){var s=document.getElementById('mailDarkTheme');"
            + "if(s){s.parentNode.removeChild(s);}})()";

    private final List<ActionModeListener> actionModeListeners = new ArrayList<>();
    private ActionMode actionMode;

    public MailWebView(Context context) {
        super(context);
    }

    public MailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addActionModeListener(ActionModeListener listener) {
        actionModeListeners.add(listener);
    }

    /** Ends the text-selection action mode, if one is open. */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /** Paints the background for the theme before any content is drawn. */
    public void initBackground(Context context, boolean darkTheme) {
        setBackgroundColor(darkTheme ? DARK_BACKGROUND : Color.WHITE);
    }

    /** Switches the shown page to the dark or the normal rendering. */
    public void toggleDarkTheme(Context context, boolean darkTheme) {
        initBackground(context, darkTheme);
        evaluateJavascript(darkTheme ? DARK_THEME_ON : DARK_THEME_OFF, null);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return startActionMode(callback, ActionMode.TYPE_PRIMARY);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(new ListeningCallback(callback), type);
    }

    /** Passes everything on to the WebView's own callback and tells the listeners about start and end. */
    private final class ListeningCallback extends ActionMode.Callback2 {

        private final ActionMode.Callback callback;

        ListeningCallback(ActionMode.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            boolean created = callback.onCreateActionMode(mode, menu);
            if (created) {
                actionMode = mode;
                for (ActionModeListener listener : new ArrayList<>(actionModeListeners)) {
                    listener.onActionModeStarted();
                }
            }
            return created;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return callback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(mode);
            actionMode = null;
            for (ActionModeListener listener : new ArrayList<>(actionModeListeners)) {
                listener.onActionModeFinished();
            }
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            if (callback instanceof ActionMode.Callback2) {
                ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
            } else {
                super.onGetContentRect(mode, view, outRect);
            }
        }
    }
}
