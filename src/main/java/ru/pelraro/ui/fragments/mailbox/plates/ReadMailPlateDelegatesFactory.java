/*
 * Supplies the read screen with plate delegates. Every plate place gets a new PlainPlateDelegate,
 * which keeps the base class's do-nothing steps for state, views and header changes. The taxi
 * place gets a real TaxiDelegate bound to the screen. The payment plates are drawn by the
 * presenters of the payment plates factory, so none of the plate places here shows anything
 * itself.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;

/**
 * The plate delegates of the read screen. The payment plates of a letter are drawn by the plate
 * presenters of its payment plates factory, so the places hold plain delegates.
 */
public class ReadMailPlateDelegatesFactory implements PlateDelegatesFactory {

    /**
     * Adds nothing to AbstractPlateDelegate: restoring and saving state, destroying views and
     * header changes all do nothing, so the screen may call them in any order.
     */
    private static final class PlainPlateDelegate extends AbstractPlateDelegate {
    }

    @Override
    public AbstractPlateDelegate createFirstPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                          FragmentActivity activity, ReceiptViewDelegate.AttachOwner attachOwner,
                                                          PaymentPlatesPresenterFactory presenterFactory) {
        // Each call makes a new instance, so no two places or screens share a delegate.
        return new PlainPlateDelegate();
    }

    @Override
    public AbstractPlateDelegate createMiddlePlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                           FragmentActivity activity, PaymentPlatesPresenterFactory presenterFactory) {
        return new PlainPlateDelegate();
    }

    @Override
    public AbstractPlateDelegate createBottomPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                           FragmentActivity activity, PaymentPlatesPresenterFactory presenterFactory) {
        return new PlainPlateDelegate();
    }

    @Override
    public AbstractPlateDelegate createPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                     FragmentActivity activity, PaymentPlatesPresenterFactory presenterFactory) {
        return new PlainPlateDelegate();
    }

    @Override
    public AbstractPlateDelegate createFifthPlateDelegate(AbstractPlateDelegate.PlateOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner,
                                                          FragmentActivity activity, MonetaViewDelegate.MessageCategoryProvider categoryProvider,
                                                          PaymentPlatesPresenterFactory presenterFactory) {
        return new PlainPlateDelegate();
    }

    @Override
    public TaxiDelegate createTaxiDelegate(AbstractPlateDelegate.PlateOwner owner) {
        // Of all the delegates this factory makes, only this one receives the owner.
        return new TaxiDelegate(owner);
    }
}
