/*
 * Provides a fluent builder that collects access checks on a PendingAccessChecker and runs a
 * caller's action only after those checks pass. The constructor takes the mailbox context from the
 * data manager and passes itself to the checker as its FolderResolver, so the checker can call
 * back into resolveFolder. Each with/without method either configures the checker or stores
 * builder state, then returns thisImpl() so chains keep the subclass type. Both doAction variants
 * call performChecks first. If the checks throw AccessibilityException, the action never runs.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.Callable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

/**
 * The self-bounded T lets a subclass declare itself as T, so every chained call returns that
 * subclass rather than ActionBuilderImpl.
 */
public class ActionBuilderImpl<T extends ActionBuilderImpl<?>> implements ActionBuilder<T>,
		PendingAccessChecker.FolderResolver {
	private final Context mContext;
	private MailboxContext mMailboxContext;
	private final CommonDataManager mDataManager;
	private final PendingAccessChecker mAccessChecker;
	private AccessCallBackHolder mAccessCallBackHolder;
	private Long mFolderId;

	public ActionBuilderImpl(Context context, CommonDataManager dataManager) {
		mContext = context;
		mDataManager = dataManager;
		mMailboxContext = mDataManager.getMailboxContext();
		// The checker gets this builder as its folder resolver. resolveFolder reads
		// mAccessCallBackHolder, which stays null until withAccessCallBack is called, so set the
		// callback before checks that resolve folders.
		mAccessChecker = new PendingAccessChecker(context, mMailboxContext, mDataManager, this);
	}

	/**
	 * Any exception from action.call() is printed and then swallowed, and the method returns null.
	 * A caller therefore gets the same null whether the action failed or returned null. Only
	 * AccessibilityException from the checks reaches the caller.
	 */
	public <R> R doAction(Callable<R> action) throws AccessibilityException {
		performChecks();
		try {
			return action.call();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike the Callable variant, this one returns the builder itself, so more configuration can
	 * follow the action in the same chain.
	 */
	public T doAction(AccessAction action) throws AccessibilityException {
		performChecks();
		action.run();
		return thisImpl();
	}

	protected AccessCallBackHolder getAccessCallBackHolder() {
		return mAccessCallBackHolder;
	}

	protected PendingAccessChecker getAccessChecker() {
		return mAccessChecker;
	}

	protected Context getContext() {
		return mContext;
	}

	public CommonDataManager getDataManager() {
		return mDataManager;
	}

	protected MailboxContext getMailboxContext() {
		return mMailboxContext;
	}

	@Override
	public void performChecks() throws AccessibilityException {
		mAccessChecker.check();
	}

	@Override
	public MailBoxFolder resolveFolder(long folderId) throws FolderResolveException {
		// Looks the folder up with the current profile. After withCustomProfile, this is the
		// custom profile rather than the one from the data manager.
		return mDataManager.getFoldersManager().getFolder(mAccessCallBackHolder, folderId, mMailboxContext.getProfile());
	}

	/**
	 * The cast is unchecked and only correct when the concrete class passes itself as T, as
	 * AdsTrackerImpl and AdsTrackerStat do.
	 */
	@SuppressWarnings({"unchecked"})
	protected T thisImpl() {
		return (T) this;
	}

	@Override
	public T setFolderId(Long folderId) {
		mFolderId = folderId;
		return thisImpl();
	}

	@Override
	public T withAccessCallBack(AccessCallBackHolder callback) {
		mAccessCallBackHolder = callback;
		return thisImpl();
	}

	@Override
	public T withCustomProfile(MailboxProfile mailboxProfile) {
		// Replaces the builder's context and hands the same object to the checker, so later checks
		// and resolveFolder both use the custom profile. Call this before doAction or
		// performChecks, or the checks run against the data manager's profile.
		mMailboxContext = new BaseMailboxContext(mailboxProfile);
		mAccessChecker.setMailboxContext((BaseMailboxContext) mMailboxContext);
		return thisImpl();
	}

	@Override
	public T withFolderAccessCheck(long folderId) {
		mAccessChecker.addFolderAccessCheck(folderId);
		return thisImpl();
	}

	@Override
	public T withPendingAccessCheck(long folderId) {
		mAccessChecker.addPendingAccessCheck(folderId);
		return thisImpl();
	}

	@Override
	public T withPermissionCheck(Permission permission) {
		mAccessChecker.addPermissionCheck(permission);
		return thisImpl();
	}

	@Override
	public T withoutAccessCheck(long folderId) {
		mAccessChecker.skipAccessCheck(folderId);
		return thisImpl();
	}

	@Override
	public T withoutAllFoldersAccessCheck() {
		mAccessChecker.skipAllFoldersAccessCheck();
		return thisImpl();
	}

	@Override
	public T withoutAuthorizedAccessCheck() {
		mAccessChecker.skipAuthorizedAccessCheck();
		return thisImpl();
	}

	@Override
	public T withoutDataManagerCheck() {
		mAccessChecker.skipDataManagerCheck();
		return thisImpl();
	}

	@Override
	public T withoutPinAccessCheck() {
		mAccessChecker.skipPinAccessCheck();
		return thisImpl();
	}
}
