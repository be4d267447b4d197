package ru.pelraro.ui.fragments.adapter;

import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Cancels the money transfer of a letter the user chose to cancel: the transfer in the attachments
 * list is shown as being cancelled at once, and the data manager marks it to be cancelled on the
 * server. An id that is not in the list changes nothing.
 */
public class CancelMoneyTransactionProcessor {

    public void cancelTransaction(BaseAttachmentsAdapter adapter, String transactionId) {
        if (adapter == null || transactionId == null) {
            return;
        }
        List<? extends AttachableEntity> attachments = adapter.getAttachments();
        for (int i = 0; attachments != null && i < attachments.size(); i++) {
            AttachableEntity entity = attachments.get(i);
            if (entity instanceof MailAttacheMoney && transactionId.equals(((MailAttacheMoney) entity).getId())) {
                ((MailAttacheMoney) entity).getMoney().setState(AttachMoney.State.TO_CANCEL);
                adapter.notifyItemChanged(i);
                CommonDataManager.from(adapter.inflater.getContext()).cancelTransaction(transactionId, null);
                return;
            }
        }
    }
}
