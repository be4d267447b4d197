/*
 * A list dialog built by Creator. The title and the Item list go into the arguments,
 * onCreateDialog turns each Item's string resource into a row, and a tap sends that Item back as a
 * Serializable extra with RESULT_OK. Callers read it with the static getSelectedItem, so the
 * extra's key stays private to this class.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The context menu of a touched link, image or address in a letter: a title (the link) and its
 * actions. The chosen action is returned with RESULT_OK and read back with getSelectedItem.
 */
public class WebViewMenu extends ResultReceiverDialog {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";
    private static final String EXTRA_SELECTED_ITEM = "selected_item";

    /**
     * One action: its id, its title, and the link (extra) and hit type it acts on.
     */
    public static class Item implements Serializable {

        /**
         * Items travel in the arguments and in the result intent, so every field must be
         * serializable. Here they are ints and a String.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The id the caller switches on after getSelectedItem. titleRes has no getter; only the
         * enclosing dialog reads it.
         */
        private final int id;
        private final int titleRes;
        private final String extra;
        /**
         * Stored and returned as given; the dialog itself never reads it.
         */
        private final int type;

        Item(@IdRes int id, @StringRes int titleRes, String extra, int type) {
            this.id = id;
            this.titleRes = titleRes;
            this.extra = extra;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public String getExtra() {
            return extra;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Collects the title and the actions of a menu, then creates it.
     */
    public static class Creator {

        private String title;
        private final ArrayList<Item> items = new ArrayList<>();

        public Creator setTitle(String title) {
            this.title = title;
            return this;
        }

        public Creator addItem(@IdRes int id, @StringRes int titleRes, String extra, int type) {
            // Rows appear in the order of the calls. Duplicate ids are kept as separate rows.
            items.add(new Item(id, titleRes, extra, type));
            return this;
        }

        public ResultReceiverDialog create() {
            Bundle args = new Bundle();
            // A null title is stored as is, and the menu then shows no title text.
            args.putString(ARG_TITLE, title);
            args.putSerializable(ARG_ITEMS, items);
            WebViewMenu menu = new WebViewMenu();
            menu.setArguments(args);
            return menu;
        }
    }

    @Nullable
    public static Item getSelectedItem(@Nullable Intent data) {
        // A null intent gives null, and so does an intent without the key.
        return data == null ? null : (Item) data.getSerializableExtra(EXTRA_SELECTED_ITEM);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Unchecked cast of the list stored by Creator.create. The arguments must come from that
        // method.
        final ArrayList<Item> items = (ArrayList<Item>) requireArguments().getSerializable(ARG_ITEMS);
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // titleRes is private to Item, but this code can read it because Item is nested in
            // this class.
            titles[i] = getString(items.get(i).titleRes);
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString(ARG_TITLE))
                .setItems(titles, (dialog, which) -> sendResultData(Activity.RESULT_OK,
                        new Intent().putExtra(EXTRA_SELECTED_ITEM, items.get(which))))
                .create();
    }
}
