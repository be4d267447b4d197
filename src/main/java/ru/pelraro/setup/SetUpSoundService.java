/*
 * Passes SoundService.class to SetUpService in the constructor, and createService returns a new
 * SoundService built from the application on each call.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.sound.SoundService;

/**
 * Provides the SoundService of the app's sounds.
 */
class SetUpSoundService extends SetUpService<SoundService> {

    SetUpSoundService() {
        super(SoundService.class);
    }

    @Override
    public SoundService createService(MailApplication app) {
        return new SoundService(app);
    }
}
