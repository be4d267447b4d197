package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.bonus.BonusManager;

/**
 * Provides the BonusManager; the bonuses themselves are fetched when their screen opens.
 */
class SetUpBonusManager extends SetUpService<BonusManager> {

    SetUpBonusManager() {
        super(BonusManager.class);
    }

    @Override
    public BonusManager createService(MailApplication app) {
        return new BonusManager(app);
    }
}
