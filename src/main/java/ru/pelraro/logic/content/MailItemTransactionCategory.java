package ru.pelraro.logic.content;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * The transaction category the server assigns to a letter (stored by name). NO_CATEGORIES is a
 * letter without one.
 */
public enum MailItemTransactionCategory {
    NO_CATEGORIES(null),
    FINANCE(new TransactionInfo(R.string.transaction_category_finance)),
    ORDERS(new TransactionInfo(R.string.transaction_category_orders)),
    TRAVEL(new TransactionInfo(R.string.transaction_category_travel)),
    EVENTS(new TransactionInfo(R.string.transaction_category_events)),
    REGISTRATION(new TransactionInfo(R.string.transaction_category_registration)),
    FINES(new TransactionInfo(R.string.transaction_category_fines));

    @Nullable
    private final TransactionInfo transactionInfo;

    MailItemTransactionCategory(@Nullable TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    /**
     * What the category is shown as; null for NO_CATEGORIES.
     */
    @Nullable
    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public static class TransactionInfo {

        @StringRes
        private final int nameResId;

        TransactionInfo(@StringRes int nameResId) {
            this.nameResId = nameResId;
        }

        @StringRes
        public int getNameResId() {
            return nameResId;
        }
    }
}
