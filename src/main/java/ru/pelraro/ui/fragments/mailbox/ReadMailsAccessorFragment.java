/*
 * Base for read-screen fragments that page through a list of messages. onAttach creates the
 * payment-plates delegate and a controller. startItemsLoading gives the controller the params that
 * the subclass builds in createItemsParams. Results come back through onItemsLoaded, which passes
 * the items to the subclass's showItems and the loading state to the activity's endless adapter.
 * The payment-plate callbacks only forward to the delegate, so they depend on onAttach having run.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.event.LoadItemsEventReceiver;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.usecase.AdapterState;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.readmail.ReadActivity;

public abstract class ReadMailsAccessorFragment extends HeadersAccessorFragment implements
        LoadItemsEventReceiver,
        FragmentPaymentPlatesDelegate.Listener {

    /**
     * Null until onAttach, so loading requests made before then are ignored.
     */
    @Nullable
    private ReadMailsAccessorController controller;

    /**
     * Assigned in onAttach; any payment-plate callback made before that throws a
     * NullPointerException.
     */
    private FragmentPaymentPlatesDelegate<ReadMailsAccessorFragment> paymentPlatesDelegate;

    @Override
    public void onItemsLoaded(@NonNull AdapterState response) {
        // Items go in before the loading state is updated, so the adapter's state matches the rows
        // it already shows.
        showItems(response.getItems());
        getAdapter().updateLoadingState(response.getLoadingState());
    }

    @NotNull
    protected abstract BaseMailMessagesAdapter<?> getMessagesAdapter();

    protected abstract void showItems(List<MailListItem<?>> filteredItems);

    protected abstract ItemsListParams<?> createItemsParams();

    @Override
    public void onCreatePaymentPlates(@Nullable Bundle inExtras) {
        paymentPlatesDelegate.onCreate(inExtras);
    }

    @Override
    public void onPaymentMethodSelected(@NotNull PaymentMethod method, @Nullable Bundle inExtras) {
        paymentPlatesDelegate.startPayment(method, inExtras);
    }

    @Override
    public void onStopPaymentPlates() {
        paymentPlatesDelegate.onStop();
    }

    @Override
    public void onStartPaymentPlates() {
        paymentPlatesDelegate.onStart();
    }

    @Override
    public void onLoadingFinished() {
        FragmentActivity activity = getActivity();
        // Only activities that implement AccessorHolder are checked; if such an activity reports
        // no content once loading ends, the fragment finishes.
        if (activity instanceof AccessorHolder && !((AccessorHolder) activity).isContentAvailable()) {
            finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // super.onAttach runs first, so requireActivity returns the attached activity instead of
        // throwing IllegalStateException.
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(
                this,
                requireActivity(),
                InteractorObtainers.fromFragment(this),
                findInteractorAccessor(activity)
        );
        // Each attach creates a fresh controller and drops the previous reference.
        controller = new ReadMailsAccessorControllerImpl(this, getDataManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public EndlessAdapterLoader.AdapterListener getAdapterListener() {
        return controller;
    }

    @NotNull
    protected EndlessRegularAdapter<BaseMailMessagesAdapter<?>> getAdapter() {
        // Assumes the host is a ReadActivity; any other host causes a ClassCastException, which is
        // why the search subclass overrides this.
        return ((ReadActivity)requireActivity()).getPagerAdapter().getEndlessAdapter();
    }

    public PaymentPlatesPresenterFactory getPaymentPlatesPresenterFactory() {
        return paymentPlatesDelegate.getPresenterFactory();
    }

    public void stopItemsLoading() {
        if (controller != null) {
            controller.stopLoading();
        }
    }

    public void startLoading() {
        startItemsLoading();
    }

    @Nullable
    public AccessibilityErrorDelegate getErrorDelegate() {
        return getAccessibilityErrorDelegate();
    }

    /**
     * The rows of the read screen's list look like those of the mail list.
     */
    @NonNull
    public ViewTypeFactoryCreator getViewTypeFactoryCreator() {
        return new CommonViewTypeFactoryCreator();
    }

    public void startItemsLoading() {
        // The params are rebuilt from the subclass on every start.
        if (controller != null) {
            controller.startLoading(createItemsParams());
        }
    }

    @Override
    public void onSavePaymentPlatesState(@Nullable Bundle outExtras) {
        paymentPlatesDelegate.onSaveState(outExtras);
    }
}
