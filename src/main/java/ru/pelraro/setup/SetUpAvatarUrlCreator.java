package ru.pelraro.setup;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.AvatarUrlCreator;

/**
 * Provides the AvatarUrlCreator. Avatars are served by the mail API host of the app's resources.
 */
class SetUpAvatarUrlCreator extends SetUpService<AvatarUrlCreator> {

    SetUpAvatarUrlCreator() {
        super(AvatarUrlCreator.class);
    }

    @Override
    public AvatarUrlCreator createService(MailApplication app) {
        return new AvatarUrlCreator(app.getString(R.string.new_mail_api_default_scheme) + "://"
                + app.getString(R.string.new_mail_api_default_host));
    }
}
