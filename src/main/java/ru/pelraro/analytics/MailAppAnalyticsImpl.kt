/*
 * Implements MailAppAnalytics without state. Each method names its event with a string literal and
 * hands its arguments, each paired with its parameter name, to the private send at the end. send
 * turns the values into text and calls EventLogger.logEvent once. The event names are literals,
 * not derived from method names at run time, so renaming a method leaves the reported name
 * unchanged, and each new method needs its literal written by hand. The only field is eventLogger,
 * and nothing is cached or batched between calls, so each call writes its debug line and reaches
 * MyTracker.trackEvent before it returns. Defaults declared in the interface apply to these
 * overrides as well.
 */
package ru.pelraro.analytics

import android.os.Bundle
import ru.pelraro.logic.share.NewMailParameters

/**
 * Sends each event to the EventLogger under the method's name, capitalized, with the arguments
 * as string parameters (null as "null").
 */
class MailAppAnalyticsImpl(private val eventLogger: EventLogger) : MailAppAnalytics {

    /**
     * With no pairs the vararg array is empty, so associate yields an empty map and the tracker
     * gets the event with no parameters.
     */
    override fun accessErrorProfileNull() = send("AccessErrorProfileNull")

    /**
     * The map keeps the pairs in argument order, so the debug line lists displayCase first and
     * account last. An Int interval of 3 is sent as the string 3.
     */
    override fun adCaseState(displayCase: String?, settingsHash: String?, closedBanners: String?, closeTimeout: Any?, firstPosition: Any?, interval: Any?, letterInjectionMin: Any?, account: String?) = send("AdCaseState", "displayCase" to displayCase, "settingsHash" to settingsHash, "closedBanners" to closedBanners, "closeTimeout" to closeTimeout, "firstPosition" to firstPosition, "interval" to interval, "letterInjectionMin" to letterInjectionMin, "account" to account)

    override fun adClickEvent(source: String?, segment: String?, account: String?) = send("AdClickEvent", "source" to source, "segment" to segment, "account" to account)

    /**
     * loadTime is Any? here, so a Long of 1500 is sent as 1500 with no unit added.
     */
    override fun adFbReceiveError(error: String?, bannerType: Any?, position: Any?, loadTime: Any?, placementId: String?, bannerId: Any?) = send("AdFbReceiveError", "error" to error, "bannerType" to bannerType, "position" to position, "loadTime" to loadTime, "placementId" to placementId, "bannerId" to bannerId)

    override fun adFbReceiveOk(bannerType: Any?, position: Any?, loadTime: Any?, placementId: String?, bannerId: Any?) = send("AdFbReceiveOk", "bannerType" to bannerType, "position" to position, "loadTime" to loadTime, "placementId" to placementId, "bannerId" to bannerId)

    override fun adFbRequestEvent(bannerType: Any?, position: Any?, placementId: String?, bannerId: Any?) = send("AdFbRequestEvent", "bannerType" to bannerType, "position" to position, "placementId" to placementId, "bannerId" to bannerId)

    /**
     * adapterPosition is an Int that is boxed into the pair and then stringified, so -1 arrives as
     * the two-character string -1.
     */
    override fun adGooReceiveError(error: String?, adapterPosition: Int, bannerPosition: Any?, loadTime: String?, placementId: String?, account: String?) = send("AdGooReceiveError", "error" to error, "adapterPosition" to adapterPosition, "bannerPosition" to bannerPosition, "loadTime" to loadTime, "placementId" to placementId, "account" to account)

    override fun adGooReceiveOk(adapterPosition: Int, bannerPosition: Any?, loadTime: String?, placementId: String?, account: String?) = send("AdGooReceiveOk", "adapterPosition" to adapterPosition, "bannerPosition" to bannerPosition, "loadTime" to loadTime, "placementId" to placementId, "account" to account)

    override fun adGooRequest(adapterPosition: Int, bannerPosition: Any?, placementId: String?, account: String?) = send("AdGooRequest", "adapterPosition" to adapterPosition, "bannerPosition" to bannerPosition, "placementId" to placementId, "account" to account)

    override fun adGooRequestEvent(source: String?, segment: String?, account: String?) = send("AdGooRequestEvent", "source" to source, "segment" to segment, "account" to account)

    override fun adImpressionsEvent(source: String?, segment: String?, account: String?) = send("AdImpressionsEvent", "source" to source, "segment" to segment, "account" to account)

    override fun adInterstitialClickFacebook(location: String?) = send("AdInterstitialClickFacebook", "location" to location)

    override fun adInterstitialErrorFacebook(error: String?, location: String?) = send("AdInterstitialErrorFacebook", "error" to error, "location" to location)

    override fun adInterstitialViewFacebook(location: String?) = send("AdInterstitialViewFacebook", "location" to location)

    /**
     * adSpinerHidedEvent(false, 2) sends AdSpinerHidedEvent with the parameters visible=false and
     * position=2.
     */
    override fun adSpinerHidedEvent(visible: Boolean, position: Int) = send("AdSpinerHidedEvent", "visible" to visible, "position" to position)

    override fun addAccountFromPopup() = send("AddAccountFromPopup")

    override fun addCategoryAlertActionClick(from: String?, metaThreadsEnabled: String?, plateType: String?) = send("AddCategoryAlertActionClick", "from" to from, "metaThreadsEnabled" to metaThreadsEnabled, "plateType" to plateType)

    override fun addCategoryAlertView(metaThreadsEnabled: String?, plateType: String?) = send("AddCategoryAlertView", "metaThreadsEnabled" to metaThreadsEnabled, "plateType" to plateType)

    /**
     * action is a non-null String, so its toString is the same text and reaches the tracker
     * unchanged.
     */
    override fun addContactDialogueAction(action: String) = send("AddContactDialogueAction", "action" to action)

    override fun addGooReceiveEvent(source: String?, segment: String?, account: String?) = send("AddGooReceiveEvent", "source" to source, "segment" to segment, "account" to account)

    override fun adsReadMsgAction() = send("AdsReadMsgAction")

    override fun adsReadMsgView() = send("AdsReadMsgView")

    override fun ampLoadingError() = send("AmpLoadingError")

    override fun badAdError(message: String?) = send("BadAdError", "message" to message)

    /**
     * time is a Long, so 42 becomes 42. promoCodeId is whatever object the caller passed and is
     * reported through its own toString.
     */
    override fun bonusOfflineFullscreenBarcode(promoCodeId: Any?, login: String?, time: Long) = send("BonusOfflineFullscreenBarcode", "promoCodeId" to promoCodeId, "login" to login, "time" to time)

    override fun bonusOfflineSidebarView(bonusEnabled: Boolean) = send("BonusOfflineSidebarView", "bonusEnabled" to bonusEnabled)

    override fun choseSenderEmailActionList() = send("ChoseSenderEmailActionList")

    /**
     * clickSettingsItemAction(true, "theme") sends fromSearch=true and key=theme.
     */
    override fun clickSettingsItemAction(fromSearch: Boolean, key: String?) = send("ClickSettingsItemAction", "fromSearch" to fromSearch, "key" to key)

    override fun contactInfoActionClicked(action: String?, from: String?) = send("ContactInfoActionClicked", "action" to action, "from" to from)

    override fun contactInfoSaveContact(from: String?) = send("ContactInfoSaveContact", "from" to from)

    override fun contactInfoStartFilter(from: String?) = send("ContactInfoStartFilter", "from" to from)

    override fun contactInfoView(from: String?) = send("ContactInfoView", "from" to from)

    override fun contactInfoWriteLetter(from: String?) = send("ContactInfoWriteLetter", "from" to from)

    /**
     * This overload and the next report the same event name. This one sends only action, so
     * receivers see ContactNotificationAction both with and without a muted key.
     */
    override fun contactNotificationAction(action: String) = send("ContactNotificationAction", "action" to action)

    override fun contactNotificationAction(action: String, muted: Boolean) = send("ContactNotificationAction", "action" to action, "muted" to muted)

    override fun contactNotificationView() = send("ContactNotificationView")

    override fun editMessageAction(action: String) = send("EditMessageAction", "action" to action)

    /**
     * editMessageActionAddAttach(3) sends the single parameter count=3.
     */
    override fun editMessageActionAddAttach(count: Int) = send("EditMessageActionAddAttach", "count" to count)

    /**
     * Seven parameters go into one map. The three Int counts become decimal strings, and
     * schedulingSupported becomes true or false.
     */
    override fun editMessageActionSend(attachmentsCount: Int, stickersCount: Int, moneyCount: Int, messageType: String?, bodyLength: String?, subscriptLength: String?, schedulingSupported: Boolean) = send("EditMessageActionSend", "attachmentsCount" to attachmentsCount, "stickersCount" to stickersCount, "moneyCount" to moneyCount, "messageType" to messageType, "bodyLength" to bodyLength, "subscriptLength" to subscriptLength, "schedulingSupported" to schedulingSupported)

    override fun editMessageAttachActionCamera() = send("EditMessageAttachActionCamera")

    override fun editMessageAttachView() = send("EditMessageAttachView")

    override fun editMessageError(description: String?) = send("EditMessageError", "description" to description)

    override fun editModeToggleSelection(selectionModeOn: Boolean) = send("EditModeToggleSelection", "selectionModeOn" to selectionModeOn)

    override fun emojiTabSelected(tab: String?) = send("EmojiTabSelected", "tab" to tab)

    override fun enableEditModeWithMessageListAnalytic(metaFolder: String?) = send("EnableEditModeWithMessageListAnalytic", "metaFolder" to metaFolder)

    override fun finesURLIdSigView() = send("FinesURLIdSigView")

    override fun logAccount(domain: String?, personalData: String?, metaThreadEnabled: String?, theme: String?) = send("LogAccount", "domain" to domain, "personalData" to personalData, "metaThreadEnabled" to metaThreadEnabled, "theme" to theme)

    override fun logDisablingEditMode(reason: String?, folderType: String?) = send("LogDisablingEditMode", "reason" to reason, "folderType" to folderType)

    override fun logEnablingEditMode(reason: String?, folderType: String?) = send("LogEnablingEditMode", "reason" to reason, "folderType" to folderType)

    override fun messageAction(action: String) = send("MessageAction", "action" to action)

    /**
     * Shares the MessageAction name with the one-argument overload above but sends four keys:
     * action, threadEnabled, messageId and account.
     */
    override fun messageAction(action: String, threadEnabled: Boolean, messageId: String?, account: String?) = send("MessageAction", "action" to action, "threadEnabled" to threadEnabled, "messageId" to messageId, "account" to account)

    override fun messageAttachAction(action: String) = send("MessageAttachAction", "action" to action)

    /**
     * readDuration is a Long sent as plain digits with no unit attached, so whatever unit the
     * caller used is what the tracker sees.
     */
    override fun messageLeave(account: String?, messageId: String?, readDuration: Long) = send("MessageLeave", "account" to account, "messageId" to messageId, "readDuration" to readDuration)

    override fun messageListAction(action: String) = send("MessageListAction", "action" to action)

    override fun messageListQuickAction(action: String, settingEnabled: Boolean, folderType: String?, metaFolder: String?) = send("MessageListQuickAction", "action" to action, "settingEnabled" to settingEnabled, "folderType" to folderType, "metaFolder" to metaFolder)

    /**
     * trashFolderType is Any?, so an enum constant is sent by its toString, which for a Kotlin
     * enum defaults to its name.
     */
    override fun messageListQuickActionMoveToBin(settingEnabled: Boolean, folderType: String?, metaFolder: String?, trashFolderType: Any?) = send("MessageListQuickActionMoveToBin", "settingEnabled" to settingEnabled, "folderType" to folderType, "metaFolder" to metaFolder, "trashFolderType" to trashFolderType)

    override fun messageListView(pushLaunch: Boolean, folder: String?) = send("MessageListView", "pushLaunch" to pushLaunch, "folder" to folder)

    override fun messageListViewWithThread(pushLaunch: Boolean, threadModeEnabled: Boolean, folder: String?) = send("MessageListViewWithThread", "pushLaunch" to pushLaunch, "threadModeEnabled" to threadModeEnabled, "folder" to folder)

    override fun messageOptionMenuView() = send("MessageOptionMenuView")

    override fun messagePageChange(method: String?, messageId: String?, account: String?) = send("MessagePageChange", "method" to method, "messageId" to messageId, "account" to account)

    /**
     * The whole attrs map becomes one value. An attrs holding a=1 and b=2 is sent as the single
     * parameter attrs with the text {a=1, b=2}, produced by the map's toString.
     */
    override fun messageSendEnqueue(attrs: Map<String, String>) = send("MessageSendEnqueue", "attrs" to attrs)

    override fun messageViewEvent(hasHtmlThumbnail: Boolean) = send("MessageViewEvent", "hasHtmlThumbnail" to hasHtmlThumbnail)

    override fun messageViewMessageWithSmartReplyOpened(smartReplyReady: Boolean, renderReady: Boolean) = send("MessageViewMessageWithSmartReplyOpened", "smartReplyReady" to smartReplyReady, "renderReady" to renderReady)

    override fun messageViewMessageWithSmartReplyOpenedStage(renderReady: Boolean) = send("MessageViewMessageWithSmartReplyOpenedStage", "renderReady" to renderReady)

    override fun messageViewRead(action: String?) = send("MessageViewRead", "action" to action)

    override fun messageViewSquashButtonClicked(expanded: Boolean) = send("MessageViewSquashButtonClicked", "expanded" to expanded)

    /**
     * Reached both by full calls and by three-argument calls that rely on the interface default;
     * in the second case folderType is sent as the text null.
     */
    override fun metaThreadToolbarAction(action: String, hasUnread: Boolean, screen: String, folderType: Any?) = send("MetaThreadToolbarAction", "action" to action, "hasUnread" to hasUnread, "screen" to screen, "folderType" to folderType)

    /**
     * Same MetaThreadToolbarAction name as the overload above but with no hasUnread key, so the
     * key set of this event depends on which overload the caller used.
     */
    override fun metaThreadToolbarAction(action: String, screen: String, folderType: Any?) = send("MetaThreadToolbarAction", "action" to action, "screen" to screen, "folderType" to folderType)

    /**
     * bucket is a String chosen by the caller and sent verbatim, under an event name distinct from
     * MetaThreadToolbarAction.
     */
    override fun metaThreadToolbarActionWithCountBucket(action: String, hasUnread: Boolean, screen: String, bucket: String?) = send("MetaThreadToolbarActionWithCountBucket", "action" to action, "hasUnread" to hasUnread, "screen" to screen, "bucket" to bucket)

    override fun metaThreadToolbarActionWithFolder(action: String, hasUnread: Boolean, screen: String, folderType: Any?, bucket: String?) = send("MetaThreadToolbarActionWithFolder", "action" to action, "hasUnread" to hasUnread, "screen" to screen, "folderType" to folderType, "bucket" to bucket)

    /**
     * metaThreadToolbarView(true, "list") uses the inherited default, so the sent map holds
     * hasUnread=true, screen=list and folderType=null.
     */
    override fun metaThreadToolbarView(hasUnread: Boolean, screen: String, folderType: Any?) = send("MetaThreadToolbarView", "hasUnread" to hasUnread, "screen" to screen, "folderType" to folderType)

    override fun miniappCheckBindError() = send("MiniappCheckBindError")

    override fun miniappCheckBindSuccess() = send("MiniappCheckBindSuccess")

    override fun miniappSetBindError() = send("MiniappSetBindError")

    override fun miniappSetBindSuccess() = send("MiniappSetBindSuccess")

    override fun miniappShown() = send("MiniappShown")

    override fun newEmailPopupEmailToMyselfFunnelEvent() = send("NewEmailPopupEmailToMyselfFunnelEvent")

    /**
     * bundle is sent as the single text returned by Bundle.toString, not as its extras one by one.
     * params is likewise sent through its toString.
     */
    override fun newMailBundleAnalyze(bundle: Bundle, isNewMail: Boolean, params: NewMailParameters?) = send("NewMailBundleAnalyze", "bundle" to bundle, "isNewMail" to isNewMail, "params" to params)

    override fun onAfterVkRegOpened() = send("OnAfterVkRegOpened")

    override fun onAgreementPromptDialogShown() = send("OnAgreementPromptDialogShown")

    override fun onAppearanceClicked() = send("OnAppearanceClicked")

    override fun onAttachPreviewFromMailClicked(messageId: String?, account: String?) = send("OnAttachPreviewFromMailClicked", "messageId" to messageId, "account" to account)

    override fun onAttachPreviewFromMailLongClicked(messageId: String?, account: String?) = send("OnAttachPreviewFromMailLongClicked", "messageId" to messageId, "account" to account)

    override fun onAuthCommandCompletedError(status: String?, domain: String?) = send("OnAuthCommandCompletedError", "status" to status, "domain" to domain)

    override fun onClosedWithoutAction(metaFolder: String?) = send("OnClosedWithoutAction", "metaFolder" to metaFolder)

    override fun onConsentDialogShown(from: String?) = send("OnConsentDialogShown", "from" to from)

    override fun onInformationClicked() = send("OnInformationClicked")

    override fun onInstallCertificateSettingsItemClick() = send("OnInstallCertificateSettingsItemClick")

    override fun onKasperskyLogoClick(from: String?) = send("OnKasperskyLogoClick", "from" to from)

    override fun onLoginAndSecurityClicked() = send("OnLoginAndSecurityClicked")

    override fun onMailSearchIconClicked(source: String?) = send("OnMailSearchIconClicked", "source" to source)

    override fun onMailSearchIconShown(source: String?) = send("OnMailSearchIconShown", "source" to source)

    override fun onMailSearchInitializationError() = send("OnMailSearchInitializationError")

    /**
     * In these pairs the left to is the String key and the right to is the Int parameter, so
     * onMailSearchNotInitialized(0, 5) sends from=0 and to=5.
     */
    override fun onMailSearchNotInitialized(from: Int, to: Int) = send("OnMailSearchNotInitialized", "from" to from, "to" to to)

    override fun onMailTranslateMenuOptionClicked() = send("OnMailTranslateMenuOptionClicked")

    override fun onMailViewAppendScriptsFinishedWithContentNull() = send("OnMailViewAppendScriptsFinishedWithContentNull")

    /**
     * The three Booleans are sent under the keys first, second and third, for example first=true,
     * second=false, third=false.
     */
    override fun onMailViewNotReadyForRendering(first: Boolean, second: Boolean, third: Boolean) = send("OnMailViewNotReadyForRendering", "first" to first, "second" to second, "third" to third)

    override fun onMailViewSettingContentNull() = send("OnMailViewSettingContentNull")

    override fun onMailboxSettingsClicked() = send("OnMailboxSettingsClicked")

    /**
     * folderId is a Long; a value of 12 arrives as 12.
     */
    override fun onMetaThreadOpened(folderId: Long) = send("OnMetaThreadOpened", "folderId" to folderId)

    override fun onMetaThreadQaClosedWithoutAction() = send("OnMetaThreadQaClosedWithoutAction")

    override fun onMetaThreadQaDeleteAction(folderType: Any?) = send("OnMetaThreadQaDeleteAction", "folderType" to folderType)

    override fun onMetaThreadQaMarkAction() = send("OnMetaThreadQaMarkAction")

    override fun onMetaThreadQaShowAction() = send("OnMetaThreadQaShowAction")

    override fun onMiniappClicked() = send("OnMiniappClicked")

    override fun onNewActionsAllContactsClicked(fromApp: String?) = send("OnNewActionsAllContactsClicked", "fromApp" to fromApp)

    /**
     * position is an Int, so position 0 is sent as 0 alongside fromApp.
     */
    override fun onNewActionsContactClicked(position: Int, fromApp: String?) = send("OnNewActionsContactClicked", "position" to position, "fromApp" to fromApp)

    override fun onNewActionsContactsUpdated() = send("OnNewActionsContactsUpdated")

    /**
     * This event and the create and dictate events after it all send fromApp, orderActions and
     * highlightedAction in that order; each Shown and Clicked pair differs only by event name.
     */
    override fun onNewActionsCreateCallClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateCallClicked", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsCreateCallShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateCallShown", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsCreateEmailClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateEmailClicked", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsCreateEmailShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateEmailShown", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsCreateEventClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateEventClicked", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsCreateEventShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateEventShown", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsCreateTaskClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateTaskClicked", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsCreateTaskShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsCreateTaskShown", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsDialogShown(fromApp: String?) = send("OnNewActionsDialogShown", "fromApp" to fromApp)

    override fun onNewActionsDictateEmailClicked(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsDictateEmailClicked", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsDictateEmailShown(fromApp: String?, orderActions: String?, highlightedAction: String?) = send("OnNewActionsDictateEmailShown", "fromApp" to fromApp, "orderActions" to orderActions, "highlightedAction" to highlightedAction)

    override fun onNewActionsEmailToMyselfClicked(fromApp: String?) = send("OnNewActionsEmailToMyselfClicked", "fromApp" to fromApp)

    override fun onOfficialMailClickArchive(fromMessage: Boolean, messageId: String?) = send("OnOfficialMailClickArchive", "fromMessage" to fromMessage, "messageId" to messageId)

    override fun onOfficialMailClickDelete(fromMessage: Boolean, messageId: String?) = send("OnOfficialMailClickDelete", "fromMessage" to fromMessage, "messageId" to messageId)

    override fun onOfficialMailClickMarkRead(fromMessage: Boolean, messageId: String?, unread: Boolean) = send("OnOfficialMailClickMarkRead", "fromMessage" to fromMessage, "messageId" to messageId, "unread" to unread)

    override fun onOfficialMailClickSpam(fromMessage: Boolean, messageId: String?) = send("OnOfficialMailClickSpam", "fromMessage" to fromMessage, "messageId" to messageId)

    override fun onOpenMarusiaClicked(action: String) = send("OnOpenMarusiaClicked", "action" to action)

    override fun onPersonalDataClicked() = send("OnPersonalDataClicked")

    /**
     * onPopularContactsShowed(10, 7) sends limit=10 and count=7; nothing here checks how the two
     * relate.
     */
    override fun onPopularContactsShowed(limit: Int, count: Int) = send("OnPopularContactsShowed", "limit" to limit, "count" to count)

    override fun onPortalEnableButtonInSettingsClicked(enabled: Boolean) = send("OnPortalEnableButtonInSettingsClicked", "enabled" to enabled)

    override fun onPortalOptionInAccountsMenuClicked(enabled: Boolean) = send("OnPortalOptionInAccountsMenuClicked", "enabled" to enabled)

    override fun onPullToNavigateToApp(app: String) = send("OnPullToNavigateToApp", "app" to app)

    override fun onQuickActionOptionSelected(option: String) = send("OnQuickActionOptionSelected", "option" to option)

    override fun onQuickActionOptionsDialogClosed() = send("OnQuickActionOptionsDialogClosed")

    override fun onQuickActionOptionsDialogOpened() = send("OnQuickActionOptionsDialogOpened")

    override fun onTrustedMailClickArchive(fromMessage: Boolean, messageId: String?) = send("OnTrustedMailClickArchive", "fromMessage" to fromMessage, "messageId" to messageId)

    override fun onTrustedMailClickDelete(fromMessage: Boolean, messageId: String?) = send("OnTrustedMailClickDelete", "fromMessage" to fromMessage, "messageId" to messageId)

    override fun onTrustedMailClickMarkRead(fromMessage: Boolean, messageId: String?, unread: Boolean) = send("OnTrustedMailClickMarkRead", "fromMessage" to fromMessage, "messageId" to messageId, "unread" to unread)

    override fun onUserDataRefreshed() = send("OnUserDataRefreshed")

    override fun onVideocallsInMenuClicked() = send("OnVideocallsInMenuClicked")

    /**
     * settingsState is Any?, so the tracker receives whatever its toString returns.
     */
    override fun openSettingsAction(settingsState: Any?) = send("OpenSettingsAction", "settingsState" to settingsState)

    override fun operationConfirmDialogCancel(event: String?) = send("OperationConfirmDialogCancel", "event" to event)

    override fun operationConfirmDialogConfirm(event: String?) = send("OperationConfirmDialogConfirm", "event" to event)

    override fun operationConfirmDialogShow(event: String?) = send("OperationConfirmDialogShow", "event" to event)

    override fun operationConfirmDialogToggleCheckBox(event: String?) = send("OperationConfirmDialogToggleCheckBox", "event" to event)

    override fun outdateSendingConfirmationView() = send("OutdateSendingConfirmationView")

    /**
     * quickActionArchive(true, false) sends settingEnabled=true and metaThreadFolder=false; the
     * other quick-action events below use the same two keys.
     */
    override fun quickActionArchive(settingEnabled: Boolean, metaThreadFolder: Boolean) = send("QuickActionArchive", "settingEnabled" to settingEnabled, "metaThreadFolder" to metaThreadFolder)

    override fun quickActionDeleteThread(settingEnabled: Boolean, metaThreadFolder: Boolean) = send("QuickActionDeleteThread", "settingEnabled" to settingEnabled, "metaThreadFolder" to metaThreadFolder)

    override fun quickActionMarkNoSpamThread(settingEnabled: Boolean, metaThreadFolder: Boolean) = send("QuickActionMarkNoSpamThread", "settingEnabled" to settingEnabled, "metaThreadFolder" to metaThreadFolder)

    override fun quickActionMarkSpamThread(settingEnabled: Boolean, metaThreadFolder: Boolean) = send("QuickActionMarkSpamThread", "settingEnabled" to settingEnabled, "metaThreadFolder" to metaThreadFolder)

    /**
     * markMethod is the third key, after the two Booleans shared with the other quick-action
     * events.
     */
    override fun quickActionMarkThread(settingEnabled: Boolean, metaThreadFolder: Boolean, markMethod: String?) = send("QuickActionMarkThread", "settingEnabled" to settingEnabled, "metaThreadFolder" to metaThreadFolder, "markMethod" to markMethod)

    override fun quickActionMoveThread(settingEnabled: Boolean, metaThreadFolder: Boolean) = send("QuickActionMoveThread", "settingEnabled" to settingEnabled, "metaThreadFolder" to metaThreadFolder)

    /**
     * folderType is Any? and becomes the last of three parameters.
     */
    override fun quickActionMoveToBinThread(settingEnabled: Boolean, metaThreadFolder: Boolean, folderType: Any?) = send("QuickActionMoveToBinThread", "settingEnabled" to settingEnabled, "metaThreadFolder" to metaThreadFolder, "folderType" to folderType)

    override fun replyWithoutSmartReply(smartReplyReady: Boolean, smartReplyShown: Boolean, webViewReady: Boolean) = send("ReplyWithoutSmartReply", "smartReplyReady" to smartReplyReady, "smartReplyShown" to smartReplyShown, "webViewReady" to webViewReady)

    override fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean) = send("SaveFilter", "markAsRead" to markAsRead, "applyToInbox" to applyToInbox)

    override fun scheduleSendAction(action: String?) = send("ScheduleSendAction", "action" to action)

    override fun scheduleSendActionCancel(tab: String?) = send("ScheduleSendActionCancel", "tab" to tab)

    /**
     * dates is one String sent verbatim, so joining several dates into it is the caller's job.
     */
    override fun scheduleSendActionOk(dates: String?, tab: String?) = send("ScheduleSendActionOk", "dates" to dates, "tab" to tab)

    override fun searchActionToggleAdvancedSearch() = send("SearchActionToggleAdvancedSearch")

    override fun searchEvent(event: String, type: String) = send("SearchEvent", "event" to event, "type" to type)

    override fun searchMailsFromContact(email: String?) = send("SearchMailsFromContact", "email" to email)

    override fun searchMailsFromContactWithAttachment(email: String?) = send("SearchMailsFromContactWithAttachment", "email" to email)

    override fun searchRecentAction() = send("SearchRecentAction")

    override fun searchRecentView() = send("SearchRecentView")

    /**
     * folderId is optional through the interface default, so
     * searchResultsListQuickAction("delete", "recent") sends folderId as the text null.
     */
    override fun searchResultsListQuickAction(action: String, list: String?, folderId: String?) = send("SearchResultsListQuickAction", "action" to action, "list" to list, "folderId" to folderId)

    /**
     * Six parameters, of which only unread is typed Boolean. All six are stringified in the order
     * tab, unread, attach, date, folder, category.
     */
    override fun searchUserStartSearchAction(tab: Any?, unread: Boolean, attach: Any?, date: Any?, folder: Any?, category: Any?) = send("SearchUserStartSearchAction", "tab" to tab, "unread" to unread, "attach" to attach, "date" to date, "folder" to folder, "category" to category)

    override fun searchView() = send("SearchView")

    override fun sendAppStandbyBucketInfo(bucket: String) = send("SendAppStandbyBucketInfo", "bucket" to bucket)

    /**
     * Uses the same bucket key as SendAppStandbyBucketInfo; only the event name tells the two
     * apart.
     */
    override fun sendAppStandbyBucketInfoAfterAndroid12(bucket: String) = send("SendAppStandbyBucketInfoAfterAndroid12", "bucket" to bucket)

    override fun sendBannerTrackingRedirectFailedAnalytics() = send("SendBannerTrackingRedirectFailedAnalytics")

    override fun sendBonusActivityOpenedAnalytics(from: String) = send("SendBonusActivityOpenedAnalytics", "from" to from)

    /**
     * bonus and login are both nullable Strings and are sent as they are.
     */
    override fun sendBonusCardBackButtonClickedAnalytic(bonus: String?, login: String?) = send("SendBonusCardBackButtonClickedAnalytic", "bonus" to bonus, "login" to login)

    override fun sendBonusCrossClickedAnalytic(screen: String) = send("SendBonusCrossClickedAnalytic", "screen" to screen)

    override fun sendCovidClickAnalytics() = send("SendCovidClickAnalytics")

    override fun sendFinesClickAnalytics() = send("SendFinesClickAnalytics")

    override fun sendOnStopMailPortalActivity() = send("SendOnStopMailPortalActivity")

    override fun sendOnStopSlideStackActivity() = send("SendOnStopSlideStackActivity")

    override fun sendOnlineBonusClickAnalytics() = send("SendOnlineBonusClickAnalytics")

    /**
     * cloudInfoStatus is a nullable String, and cloudInstalled is a Boolean sent as true or false.
     */
    override fun sendOpenAppCloudAnalytic(cloudInfoStatus: String?, cloudInstalled: Boolean) = send("SendOpenAppCloudAnalytic", "cloudInfoStatus" to cloudInfoStatus, "cloudInstalled" to cloudInstalled)

    override fun sendPermissionsInstructionFakeClick() = send("SendPermissionsInstructionFakeClick")

    override fun sendPromotePortalOnClickCalendarItem(portalEnabled: Boolean) = send("SendPromotePortalOnClickCalendarItem", "portalEnabled" to portalEnabled)

    override fun sendQuickActionsOpenedAnalytics(settingEnabled: Boolean, metaThreadFolder: Boolean) = send("SendQuickActionsOpenedAnalytics", "settingEnabled" to settingEnabled, "metaThreadFolder" to metaThreadFolder)

    /**
     * duration is a String formatted by the caller, so both duration and requestName arrive
     * unchanged.
     */
    override fun sendRequestDurationAnalytics(duration: String, requestName: String) = send("SendRequestDurationAnalytics", "duration" to duration, "requestName" to requestName)

    override fun settingsAbout() = send("SettingsAbout")

    override fun settingsFoldersError(error: String?) = send("SettingsFoldersError", "error" to error)

    override fun settingsFoldersView() = send("SettingsFoldersView")

    override fun settingsNameAvatarAction(action: String?) = send("SettingsNameAvatarAction", "action" to action)

    /**
     * error is Any?. A Throwable arrives as its toString: the class name, followed by its message
     * when it has one.
     */
    override fun settingsNameAvatarError(error: Any?, domain: String?) = send("SettingsNameAvatarError", "error" to error, "domain" to domain)

    override fun settingsNameAvatarView() = send("SettingsNameAvatarView")

    override fun showImagesBtnPressed(loadingPolicy: String?) = send("ShowImagesBtnPressed", "loadingPolicy" to loadingPolicy)

    override fun showImagesBtnVisible(state: String?) = send("ShowImagesBtnVisible", "state" to state)

    override fun signOutActionFromPopup() = send("SignOutActionFromPopup")

    override fun smileInsertEvent() = send("SmileInsertEvent")

    /**
     * sticker is Any? and goes out through its own toString, next to the non-null type.
     */
    override fun stickerInsertEvent(type: String, sticker: Any?) = send("StickerInsertEvent", "type" to type, "sticker" to sticker)

    override fun threadsCheckboxState(enabled: Boolean) = send("ThreadsCheckboxState", "enabled" to enabled)

    /**
     * darkThemeEnabled becomes true or false; nightModeSetting is sent as given.
     */
    override fun toggleMailDarkMode(darkThemeEnabled: Boolean, nightModeSetting: String?) = send("ToggleMailDarkMode", "darkThemeEnabled" to darkThemeEnabled, "nightModeSetting" to nightModeSetting)

    /**
     * statuses travels as one parameter whose value is the map's text, for example {a=1} for a
     * single entry.
     */
    override fun trackInstalledAppsAnalytic(statuses: Map<String, String>) = send("TrackInstalledAppsAnalytic", "statuses" to statuses)

    /**
     * Every method funnels through here, so the conversion to String parameters and the single
     * logEvent call live in one place. The pairs arrive as a vararg, so zero or more parameters
     * fit one signature.
     */
    private fun send(event: String, vararg params: Pair<String, Any?>) {
        // associate builds an insertion-ordered map in which a repeated key keeps only its last
        // value. toString here is the Any? extension, so a null argument needs no check before
        // conversion.
        eventLogger.logEvent(event, params.associate { it.first to it.second.toString() })
    }
}
