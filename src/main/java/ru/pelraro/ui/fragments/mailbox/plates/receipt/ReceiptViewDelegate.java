package ru.pelraro.ui.fragments.mailbox.plates.receipt;

/**
 * The receipt plate of a letter.
 */
public class ReceiptViewDelegate {

    /**
     * The screen that holds the attachments the receipt refers to.
     */
    public interface AttachOwner {
        /**
         * The user tapped the attachment of this part of the letter.
         */
        void onAttachPartClicked(String partId);

        void onAttachLinksLoaded(@androidx.annotation.Nullable java.util.Collection<ru.pelraro.data.entities.AttachLink> attachLinks);
    }
}
