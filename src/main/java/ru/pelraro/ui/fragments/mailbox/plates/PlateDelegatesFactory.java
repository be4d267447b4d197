/*
 * Declares how the letter screen gets one plate delegate for each place it fills. Every method
 * takes the screen as plate owner, the screen holding the views, the activity and the payment
 * plates presenter factory, and returns a delegate that the screen then drives through the
 * AbstractPlateDelegate steps. The first and fifth places also get extra collaborators, and the
 * taxi delegate is made from the owner alone.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * Makes the plate delegates of the letter screen, one per place.
 */
public interface PlateDelegatesFactory {

    /**
     * Only this place is handed the attachment owner, so a receipt plate here can report taps on
     * attachment parts and loaded attachment links.
     */
    AbstractPlateDelegate createFirstPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                   FragmentActivity activity, ReceiptViewDelegate.AttachOwner attachOwner,
                                                   PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createMiddlePlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                    FragmentActivity activity, PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createBottomPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                    FragmentActivity activity, PaymentPlatesPresenterFactory presenterFactory);

    AbstractPlateDelegate createPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                              FragmentActivity activity, PaymentPlatesPresenterFactory presenterFactory);

    /**
     * Only this place gets a provider of the letter's category, which can also say whether plates
     * are enabled for that category.
     */
    AbstractPlateDelegate createFifthPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                   FragmentActivity activity, MonetaViewDelegate.MessageCategoryProvider categoryProvider,
                                                   PaymentPlatesPresenterFactory presenterFactory);

    TaxiDelegate createTaxiDelegate(AbstractPlateDelegate.PlateOwner owner);
}
