/*
 * A setup step that provides a NielsenSdk holder made with no arguments. Nothing from the
 * application goes into it.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.NielsenSdk;

/**
 * Provides the NielsenSdk holder.
 */
class SetUpNielsenAnalytics extends SetUpService<NielsenSdk> {

    SetUpNielsenAnalytics() {
        super(NielsenSdk.class);
    }

    @Override
    public NielsenSdk createService(MailApplication app) {
        return new NielsenSdk();
    }
}
