/*
 * Search toolbar that builds its search field and edit mode container lazily. setupSearchView
 * creates both the first time they are needed, and every accessor and state change calls it first,
 * so callers never get them as null. Edit mode swaps which of the two is visible. Focus and
 * keyboard work is posted as runnables, and the static onStartAction and onStopAction hold that
 * work, taking the toolbar as an argument. onToolbarClick forwards a navigation click to the
 * listener stored by setNavigationClickListener.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The toolbar of the search screen: a search field, and in edit mode a container for the edit
 * mode views instead of it. Focusing the field shows the keyboard; leaving it hides it.
 */
public class CustomSearchToolbar extends CustomToolbar {

    private AutoCompleteTextView searchEditText;
    private FrameLayout editModeContainer;
    /**
     * Null means a navigation click does nothing, because onToolbarClick checks it first.
     */
    @Nullable
    private View.OnClickListener navigationClickListener;

    public CustomSearchToolbar(Context context) {
        super(context);
    }

    public CustomSearchToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the search field and the edit mode container; runs once.
     */
    public void setupSearchView() {
        // A non-null field marks that setup already ran, so a second call adds no duplicate views.
        if (searchEditText != null) {
            return;
        }
        searchEditText = new AutoCompleteTextView(getContext());
        searchEditText.setSingleLine(true);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setHint(android.R.string.search_go);
        // The suggestion drop-down is anchored to this toolbar's id rather than to the field
        // itself.
        searchEditText.setDropDownAnchor(getId());
        addView(searchEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editModeContainer = new FrameLayout(getContext());
        // Stays hidden until setEditModeState(true) shows it.
        editModeContainer.setVisibility(GONE);
        addView(editModeContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AutoCompleteTextView getSearchEditText() {
        setupSearchView();
        return searchEditText;
    }

    public View getEditModeContainer() {
        setupSearchView();
        return editModeContainer;
    }

    public boolean isSearchExpanded() {
        // Before setup there is no field, so the search counts as collapsed; this check does not
        // create the views.
        return searchEditText != null && searchEditText.getVisibility() == VISIBLE;
    }

    /**
     * Edit mode hides the search field (and the keyboard) and shows the edit mode container.
     */
    public void setEditModeState(boolean editMode) {
        setupSearchView();
        searchEditText.setVisibility(editMode ? GONE : VISIBLE);
        editModeContainer.setVisibility(editMode ? VISIBLE : GONE);
        if (editMode) {
            // Only entering edit mode posts the stop work; posting defers it to a later turn of
            // the UI thread's message queue.
            post(new CustomSearchToolbarStopRunnable(this));
        }
    }

    public void requestSearchFocus() {
        setupSearchView();
        post(new CustomSearchToolbarStartRunnable(this));
    }

    public void setNavigationClickListener(@Nullable View.OnClickListener listener) {
        navigationClickListener = listener;
        setNavigationOnClickListener(new CustomSearchToolbarClickListener(this));
    }

    static void onToolbarClick(CustomSearchToolbar toolbar, View view) {
        if (toolbar.navigationClickListener != null) {
            toolbar.navigationClickListener.onClick(view);
        }
    }

    static void onStartAction(CustomSearchToolbar toolbar) {
        // The keyboard is requested only when the field actually took focus; a hidden or
        // unfocusable field gets none.
        if (toolbar.searchEditText.requestFocus()) {
            getInputMethodManager(toolbar).showSoftInput(toolbar.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    static void onStopAction(CustomSearchToolbar toolbar) {
        toolbar.searchEditText.clearFocus();
        // Hiding uses the toolbar's own window token, so it closes the keyboard of the window this
        // toolbar is attached to.
        getInputMethodManager(toolbar).hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    private static InputMethodManager getInputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
