package ru.pelraro.logic.converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheMoney;

/**
 * Turns the money transfers of a letter into the items of an attachments list, in their order.
 */
public final class MoneyToViewModelConverter {

    private MoneyToViewModelConverter() {
    }

    public static List<MailAttacheMoney> convert(Collection<AttachMoney> money) {
        List<MailAttacheMoney> result = new ArrayList<>(money.size());
        for (AttachMoney attachMoney : money) {
            result.add(new MailAttacheMoney(attachMoney));
        }
        return result;
    }
}
