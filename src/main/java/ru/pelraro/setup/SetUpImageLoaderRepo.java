package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageLoaderRepository;

/**
 * Provides the ImageLoaderRepository of the app's image and avatar loaders.
 */
class SetUpImageLoaderRepo extends SetUpService<ImageLoaderRepository> {

    SetUpImageLoaderRepo() {
        super(ImageLoaderRepository.class);
    }

    @Override
    public ImageLoaderRepository createService(MailApplication app) {
        return new ImageLoaderRepository(app);
    }
}
