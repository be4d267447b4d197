package ru.pelraro.ui.fragments.mailbox.plates.moneta;

/**
 * The payment plate of a letter.
 */
public class MonetaViewDelegate {

    /**
     * Gives the category of the letter the plate is shown for.
     */
    public interface MessageCategoryProvider {
        boolean isPlatesEnabledForCategory();

        /**
         * The category of the letter, or null when it has none.
         */
        @androidx.annotation.Nullable
        ru.pelraro.logic.content.MailItemTransactionCategory getMessageCategory();
    }
}
