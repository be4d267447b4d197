package ru.pelraro.logic.converter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;

/**
 * Turns the transaction category of a letter into what its category plate shows. A letter without
 * a category (or without a header) gets the NONE model, named by the "add category" text.
 */
public final class CategoryViewModelConverter {

    private CategoryViewModelConverter() {
    }

    public static CategoryViewModel convert(@Nullable HeaderInfo headerInfo, Context context) {
        MailItemTransactionCategory category = headerInfo != null ? headerInfo.getMailCategory() : null;
        int tint = ContextCompat.getColor(context, R.color.icon_secondary);
        if (category == null || category.getTransactionInfo() == null) {
            return new CategoryViewModel(CategoryViewModel.Type.NONE, R.drawable.ic_all_apps, tint,
                    context.getString(R.string.add_mail_category));
        }
        return new CategoryViewModel(CategoryViewModel.Type.ASSIGNED, R.drawable.ic_all_apps, tint,
                context.getString(category.getTransactionInfo().getNameResId()));
    }
}
