/*
 * Base fragment that connects itself to its host activity's access machinery. On attach, the host
 * is treated as an AccessorHolder, and its accessor goes to both the accessor component and the
 * processor state. The fragment also finds the result receiver and builds the interactor and
 * presenter factories. On create, the accessor component is initialised from the host's intent. On
 * detach, the receiver is cleared and the processor state reset. Every lifecycle callback is
 * appended to a log list that toString prints. The error helpers show a snackbar message picked by
 * connectivity.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.accessevent.AccessProcessorStateImpl;
import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.accessevent.LifecycleImpl;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "AbstractAccessFragment")
public abstract class AbstractAccessFragmentCore extends BaseMailFragment implements AccessStateVisitorAcceptor,
		AccessibilityErrorDelegateProvider,
		AccessorComponentProvider {
	private static final Log log = Log.getLog(AbstractAccessFragmentCore.class);

	/**
	 * Shared access state for the fragment. It is returned both as the extended accessor component
	 * and as the access event owner holder. It gets the accessor in onAttach, is initialised in
	 * onCreate, is saved in onSaveInstanceState, and is told of detach and destroy.
	 */
	private final ExtendedAccessorComponentImpl accessorComponent = new ExtendedAccessorComponentImpl(AbstractAccessFragmentCore.class);
	private final AccessProcessorStateImpl accessProcessorState = new AccessProcessorStateImpl();
	private final LifecycleImpl lifecycle = new LifecycleImpl();
	/**
	 * Grows by one entry per lifecycle callback and is never cleared, so it holds the fragment's
	 * whole history for toString.
	 */
	private List<String> lifecycleLog = new ArrayList<>();

	/**
	 * Set in onAttach to the host's interactor accessor; null before the first attach.
	 */
	protected InteractorAccessInvoker interactorAccessInvoker;
	private ru.pelraro.presenter.PresenterFactory presenterFactory;
	private InteractorFactory interactorFactory;
	private ResultReceiverDialog.DialogResultReceiver resultReceiver;

	/**
	 * Treats the host activity as an AccessorHolder through CastUtils.cast. onAttach depends on
	 * this for both the accessor and the interactor accessor.
	 */
	private AccessorHolder getAccessorHolder(Activity activity) {
		return CastUtils.cast(activity, AccessorHolder.class);
	}

	/**
	 * Reports a generic failed-operation message as an error, through the reporter obtained from
	 * the host activity.
	 */
	private void showOperationError(@Nullable SnackbarUpdater snackbarUpdater) {
		AbstractErrorReporter.from(getActivity()).builder()
				.message(getString(R.string.operation_unsuccess))
				.snackbarUpdater(snackbarUpdater)
				.asError()
				.show();
	}

	@NonNull
	@Override
	public ExtendedAccessorComponent getExtendedAccessorComponent() {
		return accessorComponent;
	}

	/**
	 * Does nothing while the fragment has no host. Otherwise it reads the host's launch intent
	 * together with the transition factory from createTransitionFactory.
	 */
	protected void initAccessor() {
		if (getActivity() != null) {
			getExtendedAccessorComponent().initFromIntent(getActivity().getIntent(), createTransitionFactory());
		}
	}

	public AccessEventOwnerHolder<AccessibilityErrorDelegateProvider> getAccessEventOwnerHolder() {
		return accessorComponent;
	}

	public InteractorAccessInvoker getInteractorAccessInvoker() {
		return interactorAccessInvoker;
	}

	@Nullable
	@Override
	public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
		// A null host, or one that is not an AccessibilityErrorDelegateProvider, makes the result
		// null.
		FragmentActivity activity = getActivity();
		return activity instanceof AccessibilityErrorDelegateProvider ?
				((AccessibilityErrorDelegateProvider) activity).getAccessibilityErrorDelegate() : null;
	}

	/**
	 * Runs the fragment's access events through the host's accessor while it is attached.
	 */
	public AccessProcessorStateImpl getAccessProcessor() {
		return accessProcessorState;
	}

	/**
	 * The delegate that shows the access failures of the fragment's events: the host activity's.
	 */
	@Nullable
	public AccessibilityErrorDelegate getAccessErrorDelegate() {
		return getAccessibilityErrorDelegate();
	}

	@Nullable
	public AccessibilityErrorDelegate getAccessCallBack() {
		return getAccessibilityErrorDelegate();
	}

	public InteractorFactory getInteractorFactory() {
		return interactorFactory;
	}

	@Override
	public void acceptVisitor(AccessStateVisitorAcceptor.Visitor visitor) {
		// The processor state is visited before the accessor component.
		accessProcessorState.accept(visitor);
		accessorComponent.acceptVisitor(visitor);
	}

	public ru.pelraro.presenter.PresenterFactory getPresenterFactory() {
		return presenterFactory;
	}

	protected ResultReceiverDialog.DialogResultReceiver getResultReceiver() {
		return resultReceiver;
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public TransitionDetachableFactory createTransitionFactory() {
		return new TransitionDetachableFactory.Core<>();
	}

	protected SimpleAccessor getSimpleAccessor(Activity activity) {
		return getAccessorHolder(activity).getAccessor();
	}

	protected ResultReceiverDialog.DialogResultReceiver findResultReceiver(Activity activity) {
		return CastUtils.cast(activity, ResultReceiverDialog.DialogResultReceiver.class);
	}

	protected InteractorAccessor findInteractorAccessor(Activity activity) {
		return getAccessorHolder(activity).getInteractorAccessor();
	}

	@SuppressWarnings("deprecation")
	public void showNetworkError(@Nullable SnackbarUpdater snackbarUpdater) {
		// With a connection, the failure is shown as an operation error. Without one, the user is
		// asked to restore the connection.
		if (NetworkUtils.hasInternetConnection(getActivity())) {
			showOperationError(snackbarUpdater);
		} else {
			showRestoreInternetError(snackbarUpdater);
		}
	}

	public void showRestoreInternetError(@Nullable SnackbarUpdater snackbarUpdater) {
		AbstractErrorReporter.from(getActivity()).builder()
				.snackbarUpdater(snackbarUpdater)
				.message(getString(R.string.mapp_restore_inet))
				.asNetworkError()
				.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Looks up the receiver again only if onAttach left it null.
		if (resultReceiver == null) {
			resultReceiver = findResultReceiver(getActivity());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		lifecycleLog.add("onAttach to " + activity);
		log.d("onAttach " + this);
		// Both the component and the processor state receive the accessor from the same host, so
		// both work through that host's accessor.
		accessorComponent.setAccessor(getSimpleAccessor(activity));
		accessProcessorState.setAccessor(getSimpleAccessor(activity));
		resultReceiver = findResultReceiver(activity);
		InteractorAccessor interactorAccessor = findInteractorAccessor(activity);

		interactorAccessInvoker = interactorAccessor;
		// The interactor factory is built from the host and the interactor accessor. The presenter
		// factory on the next line needs it, so the two must stay in this order. requireActivity
		// throws if there is no host.
		interactorFactory = InteractorFactoryCreator.createInteractorFactory(requireActivity(), InteractorObtainers.from(this), interactorAccessor);
		presenterFactory = PresenterFactoryCreator.create(requireActivity(), interactorFactory);
		interactorAccessInvoker = interactorAccessor;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycle.onCreate(savedInstanceState);
		lifecycleLog.add("onCreate");
		// Runs after onAttach has handed over the accessor, and before the subclass hook in
		// AbstractAccessFragment.
		initAccessor();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		lifecycle.onDestroy();
		lifecycleLog.add("onDestroy");
		log.d("onDestroy " + this);
		accessorComponent.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		lifecycleLog.add("onDetach from " + getActivity());
		log.d("onDetach " + this);
		// Dropped so the fragment keeps no receiver from a host it has left; the processor state
		// is reset for the same reason.
		resultReceiver = null;
		accessProcessorState.reset();
		accessorComponent.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		lifecycleLog.add("onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		lifecycleLog.add("onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		lifecycle.onSaveInstanceState(outState);
		lifecycleLog.add("onSaveInstanceState");
		// Writes the component's state into the same bundle after the lifecycle helper has written
		// its own.
		accessorComponent.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		lifecycleLog.add("onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		lifecycleLog.add("onStop");
	}

	@Override
	public String toString() {
		// Appends the recorded lifecycle history. The attach and detach log lines use this text,
		// so it shows the history up to that point.
		return super.toString() + " Lifecycle_log: {" + TextUtils.join(", ", lifecycleLog) + "}";
	}
}
