package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.InitializedDataManager;

/**
 * Provides the InitializedDataManager before the data manager exists, so listeners can wait for it.
 */
class SetUpInitializedDataManager extends SetUpService<InitializedDataManager> {

    SetUpInitializedDataManager() {
        super(InitializedDataManager.class);
    }

    @Override
    public InitializedDataManager createService(MailApplication app) {
        return new InitializedDataManager();
    }
}
