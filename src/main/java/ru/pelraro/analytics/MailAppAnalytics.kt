/*
 * Declares each event the mail app reports as one method. MailAppAnalyticsImpl below sends every
 * argument as the text made by its toString, which is why many parameters are typed Any?: numbers,
 * enums or other objects can be passed as they are. Some names are overloaded with different
 * parameter lists. Three methods declare default values, and Kotlin overrides inherit those
 * defaults, so the implementing class cannot change them.
 */
package ru.pelraro.analytics

import android.os.Bundle
import ru.pelraro.logic.share.NewMailParameters

/**
 * The application's analytics events: one method per event, its arguments are the event's
 * parameters.
 */
interface MailAppAnalytics {

    /**
     * Takes no arguments, so the event carries an empty parameter map.
     */
    fun accessErrorProfileNull()

    /**
     * Of the eight parameters, closeTimeout, firstPosition, interval and letterInjectionMin are
     * Any?, so callers may pass numbers directly. Each is sent as its toString text; for example,
     * an Int 5 becomes the string 5.
     */
    fun adCaseState(displayCase: String?, settingsHash: String?, closedBanners: String?, closeTimeout: Any?, firstPosition: Any?, interval: Any?, letterInjectionMin: Any?, account: String?)

    fun adClickEvent(source: String?, segment: String?, account: String?)

    /**
     * Here loadTime is Any?, whereas the Goo variants below take it as a String that the caller
     * has already formatted.
     */
    fun adFbReceiveError(error: String?, bannerType: Any?, position: Any?, loadTime: Any?, placementId: String?, bannerId: Any?)

    fun adFbReceiveOk(bannerType: Any?, position: Any?, loadTime: Any?, placementId: String?, bannerId: Any?)

    fun adFbRequestEvent(bannerType: Any?, position: Any?, placementId: String?, bannerId: Any?)

    /**
     * adapterPosition is a non-null Int and cannot be omitted, while bannerPosition is Any? and
     * may be null.
     */
    fun adGooReceiveError(error: String?, adapterPosition: Int, bannerPosition: Any?, loadTime: String?, placementId: String?, account: String?)

    fun adGooReceiveOk(adapterPosition: Int, bannerPosition: Any?, loadTime: String?, placementId: String?, account: String?)

    fun adGooRequest(adapterPosition: Int, bannerPosition: Any?, placementId: String?, account: String?)

    fun adGooRequestEvent(source: String?, segment: String?, account: String?)

    /**
     * adClickEvent, adGooRequestEvent, adImpressionsEvent and addGooReceiveEvent take the same
     * source, segment and account parameters and differ only in the event name they produce.
     */
    fun adImpressionsEvent(source: String?, segment: String?, account: String?)

    fun adInterstitialClickFacebook(location: String?)

    fun adInterstitialErrorFacebook(error: String?, location: String?)

    fun adInterstitialViewFacebook(location: String?)

    /**
     * Both arguments are non-null primitives, so this event always carries real visible and
     * position values.
     */
    fun adSpinerHidedEvent(visible: Boolean, position: Int)

    fun addAccountFromPopup()

    fun addCategoryAlertActionClick(from: String?, metaThreadsEnabled: String?, plateType: String?)

    fun addCategoryAlertView(metaThreadsEnabled: String?, plateType: String?)

    fun addContactDialogueAction(action: String)

    fun addGooReceiveEvent(source: String?, segment: String?, account: String?)

    fun adsReadMsgAction()

    fun adsReadMsgView()

    fun ampLoadingError()

    fun badAdError(message: String?)

    /**
     * time is a Long and is sent as its decimal digits, for example 42 as 42; promoCodeId is Any?.
     */
    fun bonusOfflineFullscreenBarcode(promoCodeId: Any?, login: String?, time: Long)

    fun bonusOfflineSidebarView(bonusEnabled: Boolean)

    fun choseSenderEmailActionList()

    fun clickSettingsItemAction(fromSearch: Boolean, key: String?)

    fun contactInfoActionClicked(action: String?, from: String?)

    fun contactInfoSaveContact(from: String?)

    fun contactInfoStartFilter(from: String?)

    fun contactInfoView(from: String?)

    fun contactInfoWriteLetter(from: String?)

    fun contactNotificationAction(action: String)

    /**
     * Overload of the method above. Both produce an event with the same name, and this one adds a
     * muted key, so the same event may arrive with one or two parameters.
     */
    fun contactNotificationAction(action: String, muted: Boolean)

    fun contactNotificationView()

    fun editMessageAction(action: String)

    fun editMessageActionAddAttach(count: Int)

    /**
     * The three counts are Ints while bodyLength and subscriptLength are Strings, so any grouping
     * or formatting of the lengths happens at the call site before this call.
     */
    fun editMessageActionSend(attachmentsCount: Int, stickersCount: Int, moneyCount: Int, messageType: String?, bodyLength: String?, subscriptLength: String?, schedulingSupported: Boolean)

    fun editMessageAttachActionCamera()

    fun editMessageAttachView()

    fun editMessageError(description: String?)

    fun editModeToggleSelection(selectionModeOn: Boolean)

    fun emojiTabSelected(tab: String?)

    fun enableEditModeWithMessageListAnalytic(metaFolder: String?)

    fun finesURLIdSigView()

    fun logAccount(domain: String?, personalData: String?, metaThreadEnabled: String?, theme: String?)

    fun logDisablingEditMode(reason: String?, folderType: String?)

    fun logEnablingEditMode(reason: String?, folderType: String?)

    fun messageAction(action: String)

    /**
     * Same event name as the one-argument overload; this form adds threadEnabled, messageId and
     * account.
     */
    fun messageAction(action: String, threadEnabled: Boolean, messageId: String?, account: String?)

    fun messageAttachAction(action: String)

    fun messageLeave(account: String?, messageId: String?, readDuration: Long)

    fun messageListAction(action: String)

    fun messageListQuickAction(action: String, settingEnabled: Boolean, folderType: String?, metaFolder: String?)

    fun messageListQuickActionMoveToBin(settingEnabled: Boolean, folderType: String?, metaFolder: String?, trashFolderType: Any?)

    fun messageListView(pushLaunch: Boolean, folder: String?)

    fun messageListViewWithThread(pushLaunch: Boolean, threadModeEnabled: Boolean, folder: String?)

    fun messageOptionMenuView()

    fun messagePageChange(method: String?, messageId: String?, account: String?)

    /**
     * attrs is not spread into separate event parameters: the implementation sends the whole map
     * as the single parameter attrs.
     */
    fun messageSendEnqueue(attrs: Map<String, String>)

    fun messageViewEvent(hasHtmlThumbnail: Boolean)

    fun messageViewMessageWithSmartReplyOpened(smartReplyReady: Boolean, renderReady: Boolean)

    fun messageViewMessageWithSmartReplyOpenedStage(renderReady: Boolean)

    fun messageViewRead(action: String?)

    fun messageViewSquashButtonClicked(expanded: Boolean)

    /**
     * folderType defaults to null. A three-argument call typed String, Boolean, String binds here
     * and sends folderType as the text null.
     */
    fun metaThreadToolbarAction(action: String, hasUnread: Boolean, screen: String, folderType: Any? = null)

    /**
     * Overload without hasUnread. A call whose second argument is a String binds here rather than
     * to the method above, and its event carries no hasUnread key.
     */
    fun metaThreadToolbarAction(action: String, screen: String, folderType: Any?)

    /**
     * Unlike metaThreadToolbarAction, this method and the next produce their own event names, with
     * bucket added as a String.
     */
    fun metaThreadToolbarActionWithCountBucket(action: String, hasUnread: Boolean, screen: String, bucket: String?)

    fun metaThreadToolbarActionWithFolder(action: String, hasUnread: Boolean, screen: String, folderType: Any?, bucket: String?)

    /**
     * folderType defaults to null, as in metaThreadToolbarAction.
     */
    fun metaThreadToolbarView(hasUnread: Boolean, screen: String, folderType: Any? = null)

    fun miniappCheckBindError()

    fun miniappCheckBindSuccess()

    fun miniappSetBindError()

    fun miniappSetBindSuccess()

    fun miniappShown()

    fun newEmailPopupEmailToMyselfFunnelEvent()

    /**
     * bundle is non-null and params is nullable. Each is sent as one parameter holding its
     * toString text, not broken into its fields.
     */
    fun newMailBundleAnalyze(bundle: Bundle, isNewMail: Boolean, params: NewMailParameters?)

    fun onAfterVkRegOpened()

    fun onAgreementPromptDialogShown()

    fun onAppearanceClicked()

    fun onAttachPreviewFromMailClicked(messageId: String?, account: String?)

    fun onAttachPreviewFromMailLongClicked(messageId: String?, account: String?)

    fun onAuthCommandCompletedError(status: String?, domain: String?)

    fun onClosedWithoutAction(metaFolder: String?)

    fun onConsentDialogShown(from: String?)

    fun onInformationClicked()

    fun onInstallCertificateSettingsItemClick()

    fun onKasperskyLogoClick(from: String?)

    fun onLoginAndSecurityClicked()

    fun onMailSearchIconClicked(source: String?)

    fun onMailSearchIconShown(source: String?)

    fun onMailSearchInitializationError()

    fun onMailSearchNotInitialized(from: Int, to: Int)

    fun onMailTranslateMenuOptionClicked()

    fun onMailViewAppendScriptsFinishedWithContentNull()

    /**
     * The three flags are reported under the keys first, second and third, in the order given.
     */
    fun onMailViewNotReadyForRendering(first: Boolean, second: Boolean, third: Boolean)

    fun onMailViewSettingContentNull()

    fun onMailboxSettingsClicked()

    /**
     * folderId is a Long here, unlike the String folderId of searchResultsListQuickAction.
     */
    fun onMetaThreadOpened(folderId: Long)

    fun onMetaThreadQaClosedWithoutAction()

    fun onMetaThreadQaDeleteAction(folderType: Any?)

    fun onMetaThreadQaMarkAction()

    fun onMetaThreadQaShowAction()

    fun onMiniappClicked()

    fun onNewActionsAllContactsClicked(fromApp: String?)

    fun onNewActionsContactClicked(position: Int, fromApp: String?)

    fun onNewActionsContactsUpdated()

    fun onNewActionsCreateCallClicked(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsCreateCallShown(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsCreateEmailClicked(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsCreateEmailShown(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsCreateEventClicked(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsCreateEventShown(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsCreateTaskClicked(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsCreateTaskShown(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsDialogShown(fromApp: String?)

    fun onNewActionsDictateEmailClicked(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsDictateEmailShown(fromApp: String?, orderActions: String?, highlightedAction: String?)

    fun onNewActionsEmailToMyselfClicked(fromApp: String?)

    fun onOfficialMailClickArchive(fromMessage: Boolean, messageId: String?)

    fun onOfficialMailClickDelete(fromMessage: Boolean, messageId: String?)

    fun onOfficialMailClickMarkRead(fromMessage: Boolean, messageId: String?, unread: Boolean)

    fun onOfficialMailClickSpam(fromMessage: Boolean, messageId: String?)

    fun onOpenMarusiaClicked(action: String)

    fun onPersonalDataClicked()

    /**
     * limit and count are separate Ints sent as text; nothing here checks how they relate.
     */
    fun onPopularContactsShowed(limit: Int, count: Int)

    fun onPortalEnableButtonInSettingsClicked(enabled: Boolean)

    fun onPortalOptionInAccountsMenuClicked(enabled: Boolean)

    fun onPullToNavigateToApp(app: String)

    fun onQuickActionOptionSelected(option: String)

    fun onQuickActionOptionsDialogClosed()

    fun onQuickActionOptionsDialogOpened()

    fun onTrustedMailClickArchive(fromMessage: Boolean, messageId: String?)

    fun onTrustedMailClickDelete(fromMessage: Boolean, messageId: String?)

    fun onTrustedMailClickMarkRead(fromMessage: Boolean, messageId: String?, unread: Boolean)

    fun onUserDataRefreshed()

    fun onVideocallsInMenuClicked()

    fun openSettingsAction(settingsState: Any?)

    fun operationConfirmDialogCancel(event: String?)

    fun operationConfirmDialogConfirm(event: String?)

    fun operationConfirmDialogShow(event: String?)

    fun operationConfirmDialogToggleCheckBox(event: String?)

    fun outdateSendingConfirmationView()

    /**
     * The quick-action methods from here on take settingEnabled and metaThreadFolder first; the
     * mark and move-to-bin variants add one more parameter.
     */
    fun quickActionArchive(settingEnabled: Boolean, metaThreadFolder: Boolean)

    fun quickActionDeleteThread(settingEnabled: Boolean, metaThreadFolder: Boolean)

    fun quickActionMarkNoSpamThread(settingEnabled: Boolean, metaThreadFolder: Boolean)

    fun quickActionMarkSpamThread(settingEnabled: Boolean, metaThreadFolder: Boolean)

    fun quickActionMarkThread(settingEnabled: Boolean, metaThreadFolder: Boolean, markMethod: String?)

    fun quickActionMoveThread(settingEnabled: Boolean, metaThreadFolder: Boolean)

    fun quickActionMoveToBinThread(settingEnabled: Boolean, metaThreadFolder: Boolean, folderType: Any?)

    fun replyWithoutSmartReply(smartReplyReady: Boolean, smartReplyShown: Boolean, webViewReady: Boolean)

    fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean)

    fun scheduleSendAction(action: String?)

    fun scheduleSendActionCancel(tab: String?)

    fun scheduleSendActionOk(dates: String?, tab: String?)

    fun searchActionToggleAdvancedSearch()

    fun searchEvent(event: String, type: String)

    fun searchMailsFromContact(email: String?)

    fun searchMailsFromContactWithAttachment(email: String?)

    fun searchRecentAction()

    fun searchRecentView()

    /**
     * folderId defaults to null, so two-argument calls send folderId as the text null.
     */
    fun searchResultsListQuickAction(action: String, list: String?, folderId: String? = null)

    /**
     * Only unread is typed; tab, attach, date, folder and category are Any? and arrive as their
     * toString text.
     */
    fun searchUserStartSearchAction(tab: Any?, unread: Boolean, attach: Any?, date: Any?, folder: Any?, category: Any?)

    fun searchView()

    fun sendAppStandbyBucketInfo(bucket: String)

    /**
     * Takes the same single bucket parameter as sendAppStandbyBucketInfo; the caller picks which
     * of the two event names to report.
     */
    fun sendAppStandbyBucketInfoAfterAndroid12(bucket: String)

    fun sendBannerTrackingRedirectFailedAnalytics()

    fun sendBonusActivityOpenedAnalytics(from: String)

    fun sendBonusCardBackButtonClickedAnalytic(bonus: String?, login: String?)

    fun sendBonusCrossClickedAnalytic(screen: String)

    fun sendCovidClickAnalytics()

    fun sendFinesClickAnalytics()

    fun sendOnStopMailPortalActivity()

    fun sendOnStopSlideStackActivity()

    fun sendOnlineBonusClickAnalytics()

    fun sendOpenAppCloudAnalytic(cloudInfoStatus: String?, cloudInstalled: Boolean)

    fun sendPermissionsInstructionFakeClick()

    fun sendPromotePortalOnClickCalendarItem(portalEnabled: Boolean)

    fun sendQuickActionsOpenedAnalytics(settingEnabled: Boolean, metaThreadFolder: Boolean)

    /**
     * duration is a String, so its unit and format are fixed by the caller, not here.
     */
    fun sendRequestDurationAnalytics(duration: String, requestName: String)

    fun settingsAbout()

    fun settingsFoldersError(error: String?)

    fun settingsFoldersView()

    fun settingsNameAvatarAction(action: String?)

    /**
     * error is Any?. If a Throwable is passed, the sent text is its toString: the class name,
     * followed by the message when there is one.
     */
    fun settingsNameAvatarError(error: Any?, domain: String?)

    fun settingsNameAvatarView()

    fun showImagesBtnPressed(loadingPolicy: String?)

    fun showImagesBtnVisible(state: String?)

    fun signOutActionFromPopup()

    fun smileInsertEvent()

    fun stickerInsertEvent(type: String, sticker: Any?)

    fun threadsCheckboxState(enabled: Boolean)

    fun toggleMailDarkMode(darkThemeEnabled: Boolean, nightModeSetting: String?)

    /**
     * statuses, like attrs in messageSendEnqueue, travels as one parameter holding the map's text.
     */
    fun trackInstalledAppsAnalytic(statuses: Map<String, String>)
}
