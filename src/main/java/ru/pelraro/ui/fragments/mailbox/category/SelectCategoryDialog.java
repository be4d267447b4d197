/*
 * Lets the user pick a category for one letter and hands the pick back to the fragment that opened
 * the dialog. newInstance puts the header and the source view into the arguments. onCreateDialog
 * lists every category but NO_CATEGORIES by its localized name, with a checkbox above the list. A
 * tap on a name builds the result from the chosen category, the checkbox and the unchanged
 * arguments. The dialog keeps no state of its own beyond its arguments and the checkbox.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Picks the category of a letter. The choice goes back to the target under
 * CHANGE_CATEGORY_WITH_FILTER as "transaction_cat" (RESULT_OK when it is also to be set for the
 * sender's letters, RESULT_CANCELED for this letter alone), with the letter's header as
 * "header_info" and where the dialog was opened from as "from_view".
 */
public class SelectCategoryDialog extends ResultReceiverDialog {

    private static final String ARG_HEADER = "header_info";
    private static final String ARG_FROM_VIEW = "from_view";

    public static SelectCategoryDialog newInstance(HeaderInfo headerInfo, Context context,
                                                   Configuration.CategoryChangeBehavior.ViewType fromView) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_HEADER, headerInfo);
        args.putSerializable(ARG_FROM_VIEW, fromView);
        SelectCategoryDialog dialog = new SelectCategoryDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // NO_CATEGORIES is left out so it cannot be picked. If it were the second of three values,
        // the list would hold the first and the third, and which=1 would pick the third.
        final List<MailItemTransactionCategory> categories = new ArrayList<>();
        for (MailItemTransactionCategory category : MailItemTransactionCategory.values()) {
            if (category != MailItemTransactionCategory.NO_CATEGORIES) {
                categories.add(category);
            }
        }
        // names[i] comes from categories.get(i), so the index the dialog reports maps straight
        // back to its category.
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(categories.get(i).getTransactionInfo().getNameResId());
        }
        final CheckBox withFilter = new CheckBox(requireActivity());
        withFilter.setText(R.string.mail_category_for_sender_letters);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.add_mail_category)
                .setView(withFilter)
                .setItems(names, (dialog, which) -> {
                    // The arguments are read again at tap time, so the header and the source view
                    // go back just as newInstance stored them.
                    Intent data = new Intent()
                            .putExtra("transaction_cat", categories.get(which))
                            .putExtra(ARG_HEADER, (android.os.Parcelable) requireArguments().getParcelable(ARG_HEADER))
                            .putExtra(ARG_FROM_VIEW, requireArguments().getSerializable(ARG_FROM_VIEW));
                    // Without a target fragment the pick is dropped and the dialog only closes.
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(RequestCode.CHANGE_CATEGORY_WITH_FILTER.id(),
                                withFilter.isChecked() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                    }
                })
                .create();
    }
}
