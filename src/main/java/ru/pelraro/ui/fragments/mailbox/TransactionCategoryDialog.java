/*
 * Lists every transaction category except NO_CATEGORIES as single-choice items, each named by its
 * category's string resource, and checks the category passed in through the arguments. A tap sends
 * the chosen category back through the result receiver and closes the dialog at once, so the
 * dialog has no confirm button.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Picks the transaction category the advanced search is restricted to; the one chosen before is
 * checked. The choice goes back as "selected_category" with RESULT_OK.
 */
public class TransactionCategoryDialog extends ResultReceiverDialog {

    private static final String ARG_CATEGORY = "selected_category";

    public static TransactionCategoryDialog newInstance(@Nullable MailItemTransactionCategory selected) {
        Bundle args = new Bundle();
        // A null category is stored as it is; it then matches no item, and the dialog opens with
        // nothing checked.
        args.putSerializable(ARG_CATEGORY, selected);
        TransactionCategoryDialog dialog = new TransactionCategoryDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Object selected = requireArguments().getSerializable(ARG_CATEGORY);
        final List<MailItemTransactionCategory> categories = new ArrayList<>();
        for (MailItemTransactionCategory category : MailItemTransactionCategory.values()) {
            if (category != MailItemTransactionCategory.NO_CATEGORIES) {
                categories.add(category);
            }
        }
        String[] names = new String[categories.size()];
        // AlertDialog reads -1 as no item checked. It stays -1 when the argument is null or
        // NO_CATEGORIES. For example, with values [A, NO_CATEGORIES, B] and B selected, the list
        // becomes [A, B] and checked becomes 1.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(categories.get(i).getTransactionInfo().getNameResId());
            // Identity comparison works here because enum constants are singletons.
            if (categories.get(i) == selected) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.advanced_search_transaction_category)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // which indexes the filtered list, which has the same order as names, so it
                    // maps back to the category shown at that row.
                    sendResultData(Activity.RESULT_OK, new Intent().putExtra(ARG_CATEGORY, categories.get(which)));
                    dismiss();
                })
                .create();
    }
}
