package ru.pelraro.logic.content;

import java.io.Serializable;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;

/**
 * A money transfer attached to a letter, as the attachment lists show it.
 */
public class MailAttacheMoney implements Serializable, AttachMoneyViewModel {

    private static final long serialVersionUID = -2123150736155437474L;

    private final AttachMoney money;

    public MailAttacheMoney(AttachMoney money) {
        this.money = money;
    }

    public AttachMoney getMoney() {
        return money;
    }

    /**
     * The transaction id.
     */
    public String getId() {
        return money.getTransactionId();
    }

    public String getAmount() {
        return money.getAmount();
    }

    /**
     * The transfer is still active, so it can be cancelled.
     */
    public boolean isPending() {
        return money.getState() == AttachMoney.State.ACTIVE;
    }

    /**
     * The transfer is cancelled or being cancelled, so it can no longer go with the letter.
     */
    @Override
    public boolean isInvalid() {
        return !isPending();
    }
}
