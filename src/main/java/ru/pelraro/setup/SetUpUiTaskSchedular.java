package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.UiTaskScheduler;

/**
 * Provides the UiTaskScheduler for tasks posted to the main thread.
 */
class SetUpUiTaskSchedular extends SetUpService<UiTaskScheduler> {

    SetUpUiTaskSchedular() {
        super(UiTaskScheduler.class);
    }

    @Override
    public UiTaskScheduler createService(MailApplication app) {
        return new UiTaskScheduler();
    }
}
