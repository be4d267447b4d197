package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.ClearAccountManagerCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearMailItemsDbCommand;
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.GetUniqueSendersByIdsCmd;
import ru.pelraro.data.cmd.database.RemoveAccountDataFromCacheCommand;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.error_resolver.interceptor.CommandFutureResult;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.CheckFilterExistingCmd;
import ru.pelraro.logic.cmd.CountAllMessagesCommandGroup;
import ru.pelraro.logic.cmd.FolderLoginCmd;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.cmd.GetSystemPropertiesCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.OnAuthorizedCommandCompleted;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.content.PinAccess;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.mailbox.DeleteAccountRepository;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

	private static final Log log2 = Log.getLog(DefaultDataManagerImpl.class);

	/**
	 * Listeners are kept in HashSets, so adding the same listener twice registers it only once.
	 */
	private final Set<UserDataListener> userDataListeners = new HashSet<>();
	private final Set<OnFolderNotExistsListener> folderNotExistsListeners = new HashSet<>();
	private final AccountManagerPinStorage pinStorage;
	private final ThreadManager threadManager = new ThreadManagerImpl(this);
	private final DeleteAccountRepository deleteAccountRepository;

	@Override
	public boolean isFolderLoaded(String login) {
		Account account = new Account(login, "com.my.mail");
		String flag = Authenticator.getAccountManagerWrapper(getApplication()).getUserData(account, "accept_receive_newsletter");
		return Boolean.parseBoolean(flag);
	}

	@Override
	public void cancelAccountSync(String account) {
		ReferenceRepoFactory repoFactory = ReferenceTableStateKeeper.getInstance(getApplication()).getReferenceRepoFactory();
		executeCommand2(new ClearMailItemsDbCommand(getApplication(), account, repoFactory));
	}

	@Override
	public void loadSystemProperties(final Callback<GetSystemPropertiesListener> callback) {
		executeCommandWithCallback(new GetSystemPropertiesCmd(getApplication()), new OnCommandCompleted() {
			@Override
			public void onCommandCompleted(Command command) {
				// Only an OK status reaches the callback, and its data must be a String. Any
				// failure ends without calling the callback.
				if (NetworkCommand.statusOK(command.getResult())) {
					final String data = (String) ((CommandStatus) command.getResult()).getData();
					callback.handle(new Call<GetSystemPropertiesListener>() {
						@Override
						public void call(GetSystemPropertiesListener callee) {
							callee.onSuccess(data);
						}
					});
				}
			}
		});
	}

	@Override
	public void clearSettings() {
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
		defaultSharedPreferences.edit().putBoolean("was_shown_receive_newslatters_checkbox", true).apply();
	}

	@Override
	public void performFolderLogin(final AccessCallBackHolder accessCallBackHolder,
								   final MailboxContext mailboxContext, @NonNull FolderLogin folderLogin,
								   final FoldersManager.FolderLoginListener listener) throws
			DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException,
			AuthAccess.AuthAccessException {
		// The checks throw before any command is created, so a failed check never starts a folder
		// login.
		getAccessChecker().withDataManagerCheck().withAuthCheck().check();
		OnCommandCompleted folderLoginCompleted = new OnCommandCompleted() {

			@Override
			public void onCommandCompleted(Command command) {
				// Cancellation is checked first, so a cancelled command only reports onCancelled
				// whatever its result. After that, NO_AUTH takes priority over
				// FOLDER_ACCESS_DENIED, and that over OK.
				if (!command.isCancelled()) {
					if ((command.getResult() instanceof NetworkCommandStatus.NO_AUTH)) {
						MailboxProfile profile = mailboxContext.getProfile();
						listener.onAuthRequired(profile);

					} else if ((command.getResult() instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED)) {
						listener.onAccessDenied();

					} else if (NetworkCommand.statusOK(command.getResult())) {
						listener.onSuccess();

					} else {
						listener.onError();
					}
				} else {
					listener.onCancelled();
				}
			}

		};
		executeCommandWithCallback(new FolderLoginCmd(getApplication(), getMailboxContext(), folderLogin), folderLoginCompleted);
	}

	@Override
	public CommandFutureResult validateFilter(FilterParameters parameters) throws
			DataManagerAccess.DataManagerNotReadyException, PinAccess.PinAccessException,
			AuthAccess.AuthAccessException {
		// Throws on a failed readiness or auth check before the filter command is executed.
		getAccessChecker().withDataManagerCheck().withAuthCheck().check();
		MailboxContext mailboxContext = getMailboxContext();
		return executeCommand(new CheckFilterExistingCmd(getApplication(), mailboxContext, parameters));
	}

	@Override
	public void removeFolderMissingListener(OnFolderNotExistsListener folderNotExistsListener) {
		folderNotExistsListeners.remove(folderNotExistsListener);
	}

	@Override
	public void loadUserData(UserDataListener userDataListener) {
		userDataListeners.add(userDataListener);
	}

	// Runs the base initialization, then logs out every account still marked in the account manager
	private class LogoutRetryCommandGroup extends CommandGroup implements DataManagerInitializationCommand {

		private final Command baseCommand;
		/**
		 * Cleared after the final logout command is appended, so later calls to onExecuteCommand
		 * never append a second one. It stays false when no account was marked for logout, and
		 * then no final logout command is ever added.
		 */
		private boolean hasAccountCommands;

		public LogoutRetryCommandGroup(Command baseInitializationCommand) {
			baseCommand = baseInitializationCommand;
			// The base initialization command is queued first, so per-account logout groups run
			// only after it. An empty account list leaves the group holding just the base command.
			addCommand(baseCommand);
			List<Command> commands = buildAccountCommands();
			hasAccountCommands = commands.size() > 0;
			for (Command command : commands){
				addCommand(command);
			}
		}

		/**
		 * Only accounts of type "com.my.mail" that are marked for logout get a command. Every
		 * other account is skipped, so with none marked the result is an empty list.
		 */
		private List<Command> buildAccountCommands() {
			List<Command> commands = new ArrayList<>();
			AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getApplication());
			Account[] accounts = accountManager.getAccountsByType("com.my.mail");
			for (final Account account : accounts) {
				if (!Authenticator.isMarkedForLogout(accountManager, account)) {
					continue;
				}
				final MailboxProfile profile = findProfileByLogin(account.name);
				commands.add(buildLogoutCommands(profile));
			}
			return commands;
		}

		/**
		 * The order matters: account manager data and the stored profile go first, cached objects
		 * and images follow, and switching to the next account runs last. The image cache step is
		 * added only when a loader exists for this login.
		 */
		private Command buildLogoutCommands(final MailboxProfile profile) {
			return new CommandGroup() {
				{
					Application app = getApplication();
					ClearAccountManagerCommand.Params params = new ClearAccountManagerCommand.Params(app, profile.getLogin());
					addCommand(new ClearAccountManagerCommand(params));
					addCommand(new DeleteProfileCommand(app, profile));
					addCommand(createProfileCommand(profile));
					addCommand(new RemoveAccountDataFromCacheCommand(getDoubledObjectCache(), profile.getLogin()));
					ImageLoader loader = Locator.from(app).locate(ImageLoaderRepository.class).getImageLoader(profile.getLogin());
					if (loader != null) {
						addCommand(loader.createClearCacheCommand(app));
					}
					addCommand(new SwitchToNextAccountCmd(profile));
				}
			};
		}

		@Override
		public boolean isCompleted() {
			// Completion follows the base initialization command alone, not the logout groups. The
			// cast requires that the wrapped command implements DataManagerInitializationCommand,
			// or this throws ClassCastException.
			return ((DataManagerInitializationCommand) baseCommand).isCompleted();
		}

		@Override
		protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
			T result = super.onExecuteCommand(command, selector);
			// once every account has been handled, finish with a single logout command
			if (!hasMoreCommands() && hasAccountCommands) {
				addCommand(createLogoutCommand());
				hasAccountCommands = false;
			}
			return result;
		}
	}

	private static class SmartReplyLoadedListener implements OnCommandCompleted {
		private final ReplyContainer replyContainer;
		private final SmartReplyListener listener;

		private SmartReplyLoadedListener(ReplyContainer replyContainer, SmartReplyListener listener) {
			this.replyContainer = replyContainer;
			this.listener = listener;
		}

		/**
		 * Any result other than Result.Success is turned into an empty reply list with false, so
		 * the listener is always called.
		 */
		@Override
		public void onCommandCompleted(Command command) {
			Object result = command.getResult();
			SmartReplyInfo smartReplyInfo = result instanceof Result.Success ?
					(SmartReplyInfo) ((Result.Success) result).getValue() :
					new SmartReplyInfo(Collections.emptyList(), false);
			listener.onSmartReplyReceived(replyContainer, smartReplyInfo);
		}
	}

	private static class RequestCommandListener implements OnCommandCompleted {

		private final Callback<AccountActionListener> callback;

		private RequestCommandListener(Callback<AccountActionListener> callback) {
			this.callback = callback;
		}

		/**
		 * The result must be a CommandStatus, or the cast throws. Every non-OK status is mapped
		 * through toRequestError and sent to onActionError.
		 */
		@Override
		public void onCommandCompleted(Command command) {
			CommandStatus result = (CommandStatus) command.getResult();
			if (result instanceof CommandStatus.OK) {
				final TokenResult tokenResult = (TokenResult) ((CommandStatus.OK) result).getData();
				callback.handle(new Call<AccountActionListener>() {
					@Override
					public void call(AccountActionListener callee) {
						callee.onActionSuccess(tokenResult.getToken(), tokenResult.getLogin(), tokenResult.getTokenType());
					}
				});
			} else {
				final RequestError error = toRequestError(result);
				callback.handle(new Call<AccountActionListener>() {
					@Override
					public void call(AccountActionListener callee) {
						callee.onActionError(error);
					}
				});
			}
		}
	}

	private static class RemoveSpamObserver implements OnCommandCompleted {

		private final Context context;

		private RemoveSpamObserver(Context context) {
			this.context = context;
		}

		@Override
		public void onCommandCompleted(Command command) {
			Object result = command.getResult();
			if (isFailedResponse(result)) {
				requestSync();
			} else {
				showError();
			}
		}

		private boolean isFailedResponse(Object result) {
			return (result instanceof AsyncDbHandler.CommonResponse)
					&& !((AsyncDbHandler.CommonResponse) result).hasError();
		}

		private void requestSync() {
			Bundle params = new Bundle();
			params.putBoolean("sync_force_extra", true);
			params.putBoolean("sync_urgent_extra", true);
			DefaultDataManagerImpl dataManager = (DefaultDataManagerImpl) getInstance(context);
			dataManager.requestSyncOfflineData(dataManager.getActiveLogin(), params);
		}

		public void showError() {
			AbstractErrorReporter errorReporter = AbstractErrorReporter.from(context);
			errorReporter.newBuilder().message(context.getString(com.my.mail.R.string.operation_unsuccess)).build().show();
		}
	}

	private static class CountAllMessagesCommandGroupListener implements OnCommandCompleted {

		private final Callback<MessagesCountLoadListener> callback;

		private CountAllMessagesCommandGroupListener(Callback<MessagesCountLoadListener> callback) {
			this.callback = callback;
		}

		/**
		 * Success requires an OK status, a CountAllMessagesCommandGroup.Result and a count above
		 * zero. A zero count or any other result logs an error and reports onCountLoadStarted
		 * instead. The two numbers are sent separately: for example, 3 ids with a count of 120
		 * become onCountLoaded(3, 120).
		 */
		@Override
		public void onCommandCompleted(Command command) {
			boolean success = false;
			if (command instanceof CountAllMessagesCommandGroup) {
				Object result = command.getResult();
				if (result instanceof CommandStatus.OK) {
					Object data = ((CommandStatus.OK) result).getData();
					if (data instanceof CountAllMessagesCommandGroup.Result) {
						CountAllMessagesCommandGroup.Result countResult = (CountAllMessagesCommandGroup.Result) data;
						if (countResult.getCount() > 0) {
							success = true;
							final int idsCount = countResult.getIds().length;
							final int count = countResult.getCount();
							callback.handle(new Call<MessagesCountLoadListener>() {
								@Override
								public void call(MessagesCountLoadListener callee) {
									callee.onCountLoaded(idsCount, count);
								}
							});
						}
					}
				}
			}

			if (!success) {
				log2.e("Count messages for remove command is failed");
				callback.handle(new Call<MessagesCountLoadListener>() {
					@Override
					public void call(MessagesCountLoadListener callee) {
						callee.onCountLoadStarted();
					}
				});
			}
		}
	}

	static class GetUniqueSendersByIdsDbCmdListener implements OnCommandCompleted {

		private final Callback<SenderNamesLoadListener> callback;

		private GetUniqueSendersByIdsDbCmdListener(Callback<SenderNamesLoadListener> callback) {
			this.callback = callback;
		}

		/**
		 * Only a GetUniqueSendersByIdsCmd whose result is a non-empty Set counts as success. A
		 * null result, an empty set or another type reports onSenderNamesStarted.
		 */
		@Override
		public void onCommandCompleted(Command command) {
			boolean success = false;
			if (command instanceof GetUniqueSendersByIdsCmd) {
				Collection<String> senders = asSenderSet(command.getResult());
				if (senders != null && senders.size() > 0) {
					final String[] senderNames = parseSenderNames(senders);
					callback.handle(callee -> callee.onSenderNamesLoaded(senderNames));
					success = true;
				}
			}

			if (!success) {
				callback.handle(callee -> callee.onSenderNamesStarted());
			}
		}

		@Nullable
		@SuppressWarnings("unchecked")
		private Collection<String> asSenderSet(Object result) {
			Collection<String> senders = null;
			// Any other result type, including null, yields null. The element type is not checked.
			if (result instanceof Set) {
				senders = (Collection<String>) result;
			}
			return senders;
		}

		/**
		 * Deduplicates by the parsed display name, so two addresses that share one name produce a
		 * single entry. The array order follows the HashSet and is not defined.
		 */
		private String[] parseSenderNames(Collection<String> senders) {
			String[] senderNames;
			Set<String> uniqueSenders = new HashSet<>();
			for (String sender : senders) {
				ParsedAddress address = new ParsedAddress(sender);
				uniqueSenders.add(address.getName());
			}
			senderNames = new String[uniqueSenders.size()];
			uniqueSenders.toArray(senderNames);
			return senderNames;
		}
	}

	private static class OnRequestArbiterResumedCommand extends Command<RequestArbiterStateListener, Void> {

		public OnRequestArbiterResumedCommand(RequestArbiterStateListener params) {
			super(params);
		}

		@Nullable
		@Override
		protected Void onExecute(ExecutorSelector executorSelector) {
			getParams().onExecutorSelected(executorSelector);
			return null;
		}

		@NonNull
		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
			return executorSelector.getExecutor("SYNC");
		}
	}

	public static class OnAuthCommandCompletedWithListener extends OnAuthCommandCompletedWithListenerUnchecked {

		public OnAuthCommandCompletedWithListener(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile, DataManager dataManager, OnCommandCompleted listener) {
			super(accessCallBackHolder, mailboxProfile, dataManager, listener);
		}

		/**
		 * Drops notifications for cancelled commands. The unchecked base class notifies for every
		 * completion.
		 */
		@Override
		protected boolean shouldNotify(Command command) {
			return !command.isCancelled();
		}
	}

	@LogConfig(logLevel = Level.D, logTag = "OnAuthCommandCompletedWithListenerUnchecked")
	public static class OnAuthCommandCompletedWithListenerUnchecked extends OnAuthorizedCommandCompleted {

		private final static Log LOG = Log.getLog(OnAuthCommandCompletedWithListenerUnchecked.class);

		private final OnCommandCompleted listener;

		public OnAuthCommandCompletedWithListenerUnchecked(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile, DataManager dataManager, OnCommandCompleted listener) {
			super(accessCallBackHolder, mailboxProfile, dataManager);
			this.listener = listener;
		}

		@Override
		public void onCommandCompleted(Command command) {
			super.onCommandCompleted(command);
			// super handles authorization first, and the listener hears about the command
			// afterwards. A null listener is allowed and simply skipped.
			if (shouldNotify(command)) {
				LOG.d("onCommandCompleted listener = " + listener);
				if (listener != null) {
					listener.onCommandCompleted(command);
				}
			}
		}

		protected boolean shouldNotify(Command command) {
			return true;
		}
	}

	private static class GetMessageCompleteListenerWrapper implements OnCommandCompleted {
		private final MessageContentReadyNotifier notifier;

		private GetMessageCompleteListenerWrapper(MessageContentReadyNotifier notifier) {
			this.notifier = notifier;
		}

		@Override
		public void onCommandCompleted(Command command) {
			// A cancelled command never marks the message content as received, so that notifier
			// never calls back. The cast requires a GetMailMessageCmd.
			if (!command.isCancelled()) {
				notifier.onMessageContentReceived((GetMailMessageCmd) command);
			}
		}
	}

	/**
	 * Collects the message and both banners and calls back only once all three have arrived, in
	 * any order. The set ignores a repeated event. Once complete, every later event calls back
	 * again with the latest values.
	 */
	private static class MessageContentReadyNotifier {

		private enum Events {
			TOP_BANNER_RECEIVED,
			BOTTOM_BANNER_RECEIVED,
			MESSAGE_CONTENT_RECEIVED;
		}

		private final Set<Events> receivedEvents = new HashSet<>();

		private final Callback<OnGetMessageCompleteListener> callback;

		private GetMailMessageCmd messageCmd;
		private BannersContent topBanner;
		private BannersContent bottomBanner;

		MessageContentReadyNotifier(@NonNull Callback<OnGetMessageCompleteListener> callback) {
			this.callback = callback;
		}

		private void notifyIfComplete() {
			// messageCmd is never null here, because MESSAGE_CONTENT_RECEIVED is only marked after
			// it has been assigned.
			if (receivedEvents.size() == Events.values().length /*we need to receive absolutely all items to call back*/) {

				if (messageCmd.getResult() instanceof CommandStatus.OK) {
					final MailMessageContent data = (MailMessageContent) ((CommandStatus.OK) messageCmd.getResult()).getData();
					callback.handle(new Call<OnGetMessageCompleteListener>() {
						@Override
						public void call(OnGetMessageCompleteListener listener) {
							listener.onMessageLoaded(data, topBanner, bottomBanner);
						}
					});
				} else {
					log2.w("Command " + messageCmd.getClass().getSimpleName()
							+ " completed with non-OK status: " + messageCmd.getResult());
					// NO_MSG reports canUpdate=false. Any other non-OK status reports true.
					final boolean canUpdate = !(messageCmd.getResult() instanceof MailCommandStatus.NO_MSG);
					callback.handle(new Call<OnGetMessageCompleteListener>() {
						@Override
						public void call(OnGetMessageCompleteListener listener) {
							listener.onMessageUpdated(canUpdate);
						}
					});
				}

			}
		}

		private void markEventReceived(Events event) {
			receivedEvents.add(event);
		}

		void onBottomBannerReceived(BannersContent content) {
			bottomBanner = content;
			markEventReceived(Events.BOTTOM_BANNER_RECEIVED);
			notifyIfComplete();
		}

		void onMessageContentReceived(GetMailMessageCmd cmd) {
			messageCmd = cmd;
			markEventReceived(Events.MESSAGE_CONTENT_RECEIVED);
			notifyIfComplete();
		}

		void onTopBannerReceived(BannersContent content) {
			topBanner = content;
			markEventReceived(Events.TOP_BANNER_RECEIVED);
			notifyIfComplete();
		}
	}

	private class FoldersRequestCompleted extends OnAuthorizedCommandCompleted {

		public FoldersRequestCompleted(AccessCallBackHolder accessCallBackHolder, MailboxProfile mailboxProfile, DataManager dataManager) {
			super(accessCallBackHolder, mailboxProfile, dataManager);
		}

		@Override
		public void onCommandCompleted(Command command) {
			// Authorization handling in super runs before the folder cache is checked.
			super.onCommandCompleted(command);
			checkFolderCache();
		}
	}

	@LogConfig(logLevel = Level.D, logTag = "SmartLockLogoutConnectionCallback")
	private static class SmartLockLogoutConnectionCallback implements GoogleApiClient.ConnectionCallbacks,
			GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

		private final static Log LOG = Log.getLog(SmartLockLogoutConnectionCallback.class);

		private GoogleApiClient client;
		private Credential credential;

		@Override
		public void onResult(@NonNull Status status) {
			LOG.d("onResult, status =" + status);
		}

		@Override
		public void onConnected(@Nullable Bundle bundle) {
			CredentialsApi credentialsApi = Auth.CredentialsApi;
			credentialsApi.save(client, credential).setResultCallback(this);
			credentialsApi.disableAutoSignIn(client).setResultCallback(this);
			LOG.d("onConnected");
		}

		@Override
		public void onConnectionSuspended(int i) {
			LOG.d("onConnectionSuspended");
		}

		@Override
		public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
			LOG.d("onConnectionFailed");
		}
	}

	private class SwitchToNextAccountCmd extends Command<MailboxProfile, Void> {

		public SwitchToNextAccountCmd(MailboxProfile profile) {
			super(profile);
		}

		@Override
		protected Void onExecute(ExecutorSelector selector) {
			MailboxProfile profile = getParams();
			// The cached profile is evicted before updateProfile, so the update cannot be served
			// the stale cached copy of this login.
			getDoubledObjectCache().remove(MailboxProfile.class, profile.getLogin());
			updateProfile(profile);
			return null;
		}

		@NonNull
		@Override
		protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
			// Runs on the "COMPUTATION" executor rather than the caller's thread.
			return selector.getExecutor("COMPUTATION");
		}
	}
}
