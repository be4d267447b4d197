/*
 * The constructor names PromoAnimationPreloader.class to SetUpService, and createService returns a
 * new preloader built from the application on each call, leaving the preloading itself to that
 * class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.promosheet.PromoAnimationPreloader;

/**
 * Provides the PromoAnimationPreloader of the promo sheets' animations.
 */
class SetUpPromoPreloader extends SetUpService<PromoAnimationPreloader> {

    SetUpPromoPreloader() {
        super(PromoAnimationPreloader.class);
    }

    @Override
    public PromoAnimationPreloader createService(MailApplication app) {
        return new PromoAnimationPreloader(app);
    }
}
