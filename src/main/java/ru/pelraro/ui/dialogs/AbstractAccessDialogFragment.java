/*
 * Base for dialogs that take part in access events like the access fragments do. onAttach takes
 * the accessor and interactor accessor from the activity, gives the accessor to both the accessor
 * component and the processor state, and builds the interactor and presenter factories from them.
 * onCreate lets the component read the activity's intent, the component saves its state with the
 * dialog, and onDetach and onDestroy pass on to the state and the component. Subclasses can use
 * mAccessor and the two factories only after onAttach, and send results through the deliverResult
 * wrappers.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.accessevent.AccessProcessorStateImpl;
import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.mailbox.TransitionDetachableFactory;
import ru.pelraro.utils.CastUtils;

/**
 * A dialog that runs access events (folder loading, folder changes, saving to the cloud) like the
 * access fragments do: through its activity's accessor (the activity is an AccessorHolder), with
 * the events kept across recreation by its accessor component.
 */
public abstract class AbstractAccessDialogFragment extends ResultReceiverDialog implements AccessorComponentProvider,
        AccessibilityErrorDelegateProvider {

    private final ExtendedAccessorComponentImpl accessorComponent = new ExtendedAccessorComponentImpl(AbstractAccessDialogFragment.class);
    private final AccessProcessorStateImpl accessProcessorState = new AccessProcessorStateImpl();

    /**
     * These three are null until onAttach sets them.
     */
    protected InteractorAccessInvoker mAccessor;
    protected InteractorFactory interactorFactory;
    protected PresenterFactory presenterFactory;

    @Override
    public ExtendedAccessorComponent getExtendedAccessorComponent() {
        return accessorComponent;
    }

    /**
     * Access failures go to the activity's delegate; null when the activity has none.
     */
    @Nullable
    @Override
    public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
        Activity activity = getActivity();
        return activity instanceof AccessibilityErrorDelegateProvider
                ? ((AccessibilityErrorDelegateProvider) activity).getAccessibilityErrorDelegate() : null;
    }

    /**
     * Returns the same object as getExtendedAccessorComponent.
     */
    public ExtendedAccessorComponent getAccessorComponent() {
        return accessorComponent;
    }

    /**
     * Runs the dialog's access events while it is attached.
     */
    public AccessProcessorStateImpl getAccessProcessor() {
        return accessProcessorState;
    }

    /**
     * Forwards to sendResult of ResultReceiverDialog.
     */
    protected void deliverResult(int resultCode) {
        sendResult(resultCode);
    }

    protected void deliverResult(int resultCode, Intent data) {
        sendResultData(resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is taken as an AccessorHolder; the component and the processor state
        // both get its one accessor.
        AccessorHolder holder = CastUtils.cast(activity, AccessorHolder.class);
        accessorComponent.setAccessor(holder.getAccessor());
        accessProcessorState.setAccessor(holder.getAccessor());
        InteractorAccessor interactorAccessor = holder.getInteractorAccessor();
        mAccessor = interactorAccessor;
        // The presenter factory below is built on this interactor factory, so this line must come
        // first.
        interactorFactory = InteractorFactoryCreator.createInteractorFactory(requireActivity(), InteractorObtainers.from(this), interactorAccessor);
        presenterFactory = PresenterFactoryCreator.create(requireActivity(), interactorFactory);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so requireActivity has an activity here.
        accessorComponent.initFromIntent(requireActivity().getIntent(), new TransitionDetachableFactory.Core<>());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The component's state goes into the same bundle, after the dialog has written its own.
        accessorComponent.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accessorComponent.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Counterpart of onAttach, which gave both of these the accessor.
        accessProcessorState.reset();
        accessorComponent.onDetach();
    }
}
