/*
 * Wraps the AppCompat alert dialog with a builder that only records the chosen parts; create
 * builds the dialog from them, adding a title, message, button or content view only where one was
 * set. A list of items is built as a ListView of simple text rows whose click reports the position
 * and dismisses, and it takes the place of any custom view. show is create followed by showing the
 * dialog.
 */
package ru.pelraro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's alert dialog: title, message or a view or a list of items, and up to two buttons.
 */
public class AlertDialog extends androidx.appcompat.app.AlertDialog {

    /**
     * Protected, so dialogs come from the Builder or a subclass.
     */
    protected AlertDialog(Context context) {
        super(context);
    }

    /** The dialog itself, for a fragment's onCreateDialog. */
    public Dialog getDialog() {
        // Returns this dialog object itself.
        return this;
    }

    public static class Builder {
        /**
         * Used for every dialog create makes and for resolving resource ids to text.
         */
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * The only option with a default other than null; the rest stay unset until a setter is
         * called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setTitle(int titleId) {
            // Resolved through the builder's context at once, so the text is fixed when the setter
            // runs.
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** A click on an item tells the listener its position and closes the dialog. */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            // Items win over a view in create: if both are set the view is not shown.
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            // The listener may be null; the button is still added as long as the text is set.
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Back to the defaults the dialog has unless told otherwise: cancelable. */
        public Builder withDefaults() {
            // Resets only cancelable; title, message, content and buttons stay as set.
            cancelable = true;
            return this;
        }

        public AlertDialog create() {
            // A new dialog each call, so one builder can create several dialogs with the same
            // settings.
            final AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (items != null) {
                ListView list = new ListView(context);
                // Each item is shown as a one-line text row using the platform's
                // simple_list_item_1 layout.
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
                list.setOnItemClickListener((parent, itemView, position, id) -> {
                    if (itemsListener != null) {
                        // The second argument is the position of the clicked row, e.g. 0 for the
                        // first item.
                        itemsListener.onClick(dialog, position);
                    }
                    // Dismisses even without a listener, so a click on an item always closes the
                    // dialog.
                    dialog.dismiss();
                });
                dialog.setView(list);
            } else if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                // Buttons are added only when their text is set, so with neither text the dialog
                // has no buttons.
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // Applied last and always, so the default true holds unless setCancelable(false) was
            // called.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
