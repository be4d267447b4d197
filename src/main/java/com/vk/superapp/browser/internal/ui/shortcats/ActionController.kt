/*
 * Decides whether and when to offer the user an extra action for the current mini app (a
 * home-screen shortcut, a recommendation dialog or a recommendation snackbar), and reports the
 * outcome of shortcut and recommendation requests back to the web page through the browser. A
 * suggestion is fetched from the server after the page loads for an installed app or after an
 * install, and is kept in actionSuggestion. It is shown at start (at once if resumed, otherwise on
 * the next resume) or at close once enough foreground time, measured by the stopwatch, has passed.
 * The host must forward its lifecycle calls: pause and resume toggle isResumed and the stopwatch,
 * and resume is also where a pending shortcut request is settled by checking whether the shortcut
 * now exists. Subscriptions go into the view's CompositeDisposable.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import android.app.Activity
import android.graphics.Bitmap
import android.widget.TextView
import com.vk.core.snackbar.VkSnackbar
import com.vk.core.util.Screen
import com.vk.core.util.ShortcutUtil
import com.vk.superapp.api.dto.app.AppLifecycleEvent
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.EventFactory
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.utils.Stopwatch
import com.vk.superapp.core.utils.ThreadUtils
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.js.bridge.events.AddToHomeScreen
import com.vk.superapp.js.bridge.events.EventNames
import com.vk.superapp.js.bridge.events.RecommendAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The view supplies a possibly null activity and the composite that owns subscriptions. The
 * presenter supplies the app id, app data and analytics. The browser receives bridge responses and
 * errors.
 */
internal class ActionController(
    private val view: View,
    private val presenter: VkUiView.Presenter,
    private val browser: VkBrowser
) {

    /**
     * Set after any suggestion UI is shown and never reset here, so showSuggestion displays at
     * most one suggestion per controller.
     */
    private var isSuggestionShown = false
    /**
     * Holds either the server answer or the synthetic ADD_TO_MAIN_SCREEN value made by
     * addToHomeScreen. While it is non-null, requestNeedToShowAction will not fetch again.
     */
    private var actionSuggestion: AddActionSuggestion? = null
    /**
     * Non-null only while a needToShowAction request is in flight, which stops duplicate requests.
     */
    private var suggestionDisposable: Disposable? = null
    private var isResumed = false
    private var snackbar: VkSnackbar? = null
    /**
     * Set when a start-time suggestion arrives while paused, so that handleOnResume shows it
     * later.
     */
    private var pendingShowOnStart = false
    /**
     * The id and source of a shortcut request that is waiting for the system dialog;
     * handleOnResume consumes it.
     */
    private var pendingShortcutData: ShortcutPendingData? = null
    /**
     * Measures foreground time, which is compared with showOnCloseAfter when closing.
     */
    private val stopwatch = Stopwatch()

    /**
     * Either shows the close-time suggestion, in which case onReadyToClose is handed to
     * showSuggestion and not invoked here, or invokes onReadyToClose at once. Shortcut suggestions
     * are skipped when canAddShortcut is false. Example: with showOnCloseAfter 30000 and elapsed
     * time 45000 the suggestion is shown; with 20000 the close proceeds directly.
     */
    fun handleOnClose(onReadyToClose: (() -> Unit)? = null) {
        val actionSuggestion = actionSuggestion
        // Проверяем доступность действия
        if (actionSuggestion != null && !(actionSuggestion.actionType == AddActionSuggestion.Action.ADD_TO_MAIN_SCREEN
                        && !canAddShortcut())) {
            val timeInForeground = stopwatch.getElapsedTime()
            if (actionSuggestion.needToShowOnClose) {
                if (actionSuggestion.showOnCloseAfter <= timeInForeground) {
                    showSuggestion(AppLifecycleEvent.ON_CLOSE, onReadyToClose)
                    return
                }
            }
        }

        onReadyToClose?.invoke()
    }

    /**
     * Stops foreground timing when the view is destroyed.
     */
    fun handleOnDestroy() {
        stopwatch.stop()
    }

    /**
     * Unlike handleOnPageLoaded, this does not check app.installed before fetching.
     */
    fun handleOnGameInstalled() {
        ThreadUtils.runUiThread {
            requestNeedToShowAction()
        }
    }

    fun handleOnPageLoaded() {
        ThreadUtils.runUiThread {
            // A null optionalApp counts as not installed, so no request is made.
            if (presenter.optionalApp()?.installed == true) {
                requestNeedToShowAction()
            }
        }
    }

    /**
     * Pausing the stopwatch keeps background time out of the showOnCloseAfter comparison; the
     * recommendation snackbar is hidden as well.
     */
    fun handleOnPause() {
        isResumed = false
        stopwatch.pause()

        snackbar?.hide()
    }

    fun handleOnResume() {
        isResumed = true
        stopwatch.start()

        // Needs to be rechecked here because state can change while paused, for example a shortcut
        // may have been added in the meantime.
        if (pendingShowOnStart) {
            pendingShowOnStart = false
            val suggestion = actionSuggestion
            if (suggestion != null && suggestion.needToShowOnStart && isSuggestionAvailable()) {
                showSuggestion(AppLifecycleEvent.ON_START, null)
            }
        }

        // After addToHomeScreen, the app resumes from the system shortcut dialog, and this branch
        // decides the bridge result.
        when (actionSuggestion?.actionType) {
            AddActionSuggestion.Action.ADD_TO_MAIN_SCREEN -> {
                // Runs only when addToHomeScreen has set a pending id. A null activity makes
                // isShortcutExists null, which is handled like a missing shortcut and sends the
                // user-denied error.
                if (pendingShortcutData?.pendingIdForShortcut != null) {
                    val isShortcutExists =
                        view.activity?.applicationContext?.let {
                            ShortcutHelper.isShortcutExists(
                                it,
                                presenter.appId,
                                pendingIdForShortcut = pendingShortcutData!!.pendingIdForShortcut
                            )
                        }
                    if (isShortcutExists == true) {
                        if (pendingShortcutData?.source == ShortcutPendingData.ShortcutSource.BRIDGE
                            || pendingShortcutData?.source == ShortcutPendingData.ShortcutSource.REQUEST
                        ) {
                            // Analytics only runs for BRIDGE or REQUEST sources. runCatching keeps
                            // an analytics failure from blocking the bridge response below.
                            runCatching {
                                presenter.browserAnalytics?.trackShortcutAdded(
                                    fromBridge = pendingShortcutData?.source == ShortcutPendingData.ShortcutSource.BRIDGE
                                )
                            }
                        }
                        browser.sendResponse(
                            event = EventNames.AddToHomeScreen,
                            data = AddToHomeScreen.Response(
                                response = AddToHomeScreen.Response.Data(added = true)
                            )
                        )
                    } else {
                        browser.sendError(
                            event = EventNames.AddToHomeScreen,
                            error = AddToHomeScreen.Error(
                                error_data = EventFactory.createUserDeniedError(
                                    EventNames.AddToHomeScreen,
                                    browser
                                )
                            )
                        )
                    }
                    // Clearing both fields means later resumes send nothing more for this request,
                    // and a new suggestion fetch becomes possible.
                    pendingShortcutData = null
                    actionSuggestion = null
                }
            }

            // Sent on every resume while the suggestion type is RECOMMEND, carrying the app's
            // current isRecommended value.
            AddActionSuggestion.Action.RECOMMEND -> {
                browser.sendResponse(
                    event = EventNames.Recommend,
                    data = RecommendAction.Response(
                        data = RecommendAction.Response.Data(
                            result = presenter.requireApp().isRecommended
                        )
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Bridge entry point; if there is no activity, nothing happens.
     */
    fun showAddOnHomeScreenDialog() {
        ThreadUtils.runUiThread {
            val activity = view.activity
            if (activity != null) {
                showAddToHomeScreenDialog(
                    activity = activity,
                    shortcutSource = ShortcutPendingData.ShortcutSource.BRIDGE
                )
            }
        }
    }

    /**
     * Title and subtitle depend on isHtmlGame. Positive calls addToHomeScreen with the given
     * source, while negative and cancel both send the same user-denied error.
     */
    private fun showAddToHomeScreenDialog(
        activity: Activity,
        shortcutSource: ShortcutPendingData.ShortcutSource
    ) {
        val title = if (presenter.isHtmlGame) {
            activity.getString(
                R.string.vk_apps_add_game_to_home_screen_shortcut_title,
                presenter.optionalApp()?.title
            )
        } else {
            activity.getString(
                R.string.vk_apps_add_app_to_home_screen_shortcut_title,
                presenter.optionalApp()?.title
            )
        }
        val message = if (presenter.isHtmlGame) {
            activity.getString(R.string.vk_apps_add_game_to_home_screen_shortcut_subtitle)
        } else {
            activity.getString(R.string.vk_apps_add_app_to_home_screen_shortcut_subtitle)
        }

        // A missing app or icon gives an empty icon string.
        val icon = presenter.optionalApp()?.icon?.getImageByWidth(Screen.dp(72))?.url.orEmpty()
        superappUiRouter.openConfirmationScreen(
            SuperappUiRouterBridge.ClientPermission.HomeScreenShortcut(
                icon,
                title,
                message
            ),
            object : WebAppBottomSheetData.OnClickListener {
                override fun onPositive() {
                    addToHomeScreen(shortcutSource)
                }

                override fun onNegative() {
                    browser.sendError(
                        event = EventNames.AddToHomeScreen,
                        error = AddToHomeScreen.Error(
                            error_data = EventFactory.createUserDeniedError(
                                EventNames.AddToHomeScreen,
                                browser
                            )
                        )
                    )
                }

                override fun onCancel() {
                    browser.sendError(
                        event = EventNames.AddToHomeScreen,
                        error = AddToHomeScreen.Error(
                            error_data = EventFactory.createUserDeniedError(
                                EventNames.AddToHomeScreen,
                                browser
                            )
                        )
                    )
                }
            })
    }

    /**
     * When there is no activity, a suggestion was already shown, or there is no suggestion, it
     * only invokes onReadyToClose. Otherwise it shows the UI for the action type, marks it shown,
     * and reports the lifecycle event and action value to the server. Errors from that report are
     * only logged.
     */
    private fun showSuggestion(event: AppLifecycleEvent, onReadyToClose: (() -> Unit)?) {
        val activity = view.activity

        if (activity != null && !isSuggestionShown && actionSuggestion != null) {
            when (actionSuggestion?.actionType) {
                AddActionSuggestion.Action.ADD_TO_MAIN_SCREEN -> {
                    showAddToHomeScreenDialog(activity, ShortcutPendingData.ShortcutSource.REQUEST)
                }

                AddActionSuggestion.Action.RECOMMEND -> {
                    val title = activity.getString(R.string.vk_apps_confirm_recommendation)
                    val message = activity.getString(
                        R.string.vk_apps_offer_to_recommend_app,
                        presenter.optionalApp()?.title
                    )
                    superappUiRouter.openConfirmationScreen(
                        SuperappUiRouterBridge.ClientPermission.Recommendation(
                            title,
                            message
                        ),
                        object : WebAppBottomSheetData.OnClickListener {
                            override fun onPositive() {
                                superappAnalytics.trackDialogActionClick(
                                    presenter.appId,
                                    SuperappAnalyticsBridge.DialogActionClick.RECOMMENDATION_MODAL_RECOMMEND
                                )
                                // fromSuggestion true marks this recommendation as coming from the
                                // suggestion dialog.
                                presenter.view.sendRecommendation(presenter.appId, true, fromSuggestion = true)
                            }

                            override fun onNegative() {
                                superappAnalytics.trackDialogActionClick(
                                    presenter.appId,
                                    SuperappAnalyticsBridge.DialogActionClick.RECOMMENDATION_MODAL_CANCEL
                                )
                            }

                            override fun onCancel() {
                                onNegative()
                            }
                        })
                }

                // If recommendationText is null, no snackbar appears, but the suggestion is still
                // marked shown and reported below.
                AddActionSuggestion.Action.RECOMMENDATION_FROM_NOTIFICATION -> {
                    val message = actionSuggestion?.recommendationText
                    if (message != null) {
                        val view =
                            activity.layoutInflater.inflate(
                                R.layout.vk_recommendation_request_snackbar,
                                null
                            )
                        view?.findViewById<TextView>(R.id.tv_title)?.text = message
                        // Kept in a field so that handleOnPause can hide it.
                        snackbar = VkSnackbar.Builder(activity).apply {
                            setContentView(view)
                            setShowDuration(
                                RECOMMEND_FROM_NOTIFICATIONS_POPUP_SHOW_DURATION
                            )
                            val margin = Screen.dp(8)
                            setMargin(margin)
                        }
                            .create()
                            .showInWindow(activity.window)
                    }
                }

                // Returns before the suggestion is marked shown or reported, and without invoking
                // onReadyToClose.
                AddActionSuggestion.Action.NONE -> {
                    return
                }

                else -> {}
            }
            isSuggestionShown = true
            view.disposables.add(
                superappApi.app.sendActionShown(
                    presenter.appId,
                    event,
                    actionSuggestion!!.actionType.value
                )
                    .subscribe({}, { WebLogger.e(it) })
            )
            return
        }

        onReadyToClose?.invoke()
    }

    /**
     * Shortcut suggestions depend on device support and on whether a shortcut already exists; both
     * recommendation types are always available; any other type or null is not.
     */
    private fun isSuggestionAvailable(): Boolean {
        return when (actionSuggestion?.actionType) {
            AddActionSuggestion.Action.ADD_TO_MAIN_SCREEN -> canAddShortcut()
            AddActionSuggestion.Action.RECOMMEND,
            AddActionSuggestion.Action.RECOMMENDATION_FROM_NOTIFICATION -> true

            else -> false
        }
    }

    /**
     * Returns false without an activity. It also returns false when shortcuts are unsupported or
     * one already exists for this app id.
     */
    private fun canAddShortcut(): Boolean {
        val activity = view.activity ?: return false
        val isAvailable = ShortcutUtil.isShortcutsSupported(activity)

        return isAvailable && !ShortcutHelper.isShortcutExists(activity, presenter.appId)
    }

    /**
     * Skips the fetch when a suggestion is already known or a request is running. doOnSubscribe
     * stores the disposable for that guard and registers it with the view. doFinally clears it on
     * success, error or disposal.
     */
    private fun requestNeedToShowAction() {
        if (actionSuggestion != null || suggestionDisposable != null) {
            return
        }
        superappApi.app
            .needToShowAction(presenter.appId, presenter.sourceUrl)
            .doOnSubscribe {
                suggestionDisposable = it
                view.disposables.add(it)
            }
            .doFinally { suggestionDisposable = null }
            .subscribe({
                actionSuggestion = it
                // Shows the suggestion now if resumed; otherwise it defers to handleOnResume
                // through pendingShowOnStart.
                if (it.needToShowOnStart && isSuggestionAvailable()) {
                    if (isResumed) {
                        pendingShowOnStart = false
                        showSuggestion(AppLifecycleEvent.ON_START, null)
                    } else {
                        pendingShowOnStart = true
                    }
                }
            }, { WebLogger.e(it) })
    }

    /**
     * Loads the icon on the io scheduler and handles the result on the main thread. It then sets a
     * synthetic suggestion and a pending id so that handleOnResume can report the result. An icon
     * load failure is only logged, and no bridge response is sent for it.
     */
    fun addToHomeScreen(shortcutSource: ShortcutPendingData.ShortcutSource) {
        val activity = view.activity ?: return
        val app = presenter.requireApp()
        view.disposables.add(
            Single.defer {
                loadShortcutIcon(app, activity)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The show flags are false, the delay is 0 and the text is empty: this value
                    // only routes handleOnResume into the shortcut branch and blocks new fetches.
                    actionSuggestion =
                        AddActionSuggestion(false, false, 0L, AddActionSuggestion.Action.ADD_TO_MAIN_SCREEN, "")
                    // The random id marks this request so that isShortcutExists on resume can
                    // match the created shortcut.
                    val data = ShortcutPendingData(UUID.randomUUID().toString(), shortcutSource)
                    pendingShortcutData = data
                    ShortcutHelper.createDialogWidget(
                        activity,
                        shortcutData = it,
                        pendingIdForShortcut = data.pendingIdForShortcut
                    )
                }, { WebLogger.e(it) })
        )
    }

    /**
     * Implemented by the host, which supplies the current activity (null when detached) and the
     * composite that owns this controller's subscriptions.
     */
    interface View {

        val activity: Activity?
        val disposables: CompositeDisposable
    }

    companion object {

        /**
         * Ten seconds, which is 10000 ms, for the recommendation snackbar.
         */
        @Deprecated("move to remote config")
        private val RECOMMEND_FROM_NOTIFICATIONS_POPUP_SHOW_DURATION =
            TimeUnit.SECONDS.toMillis(10)

        private fun createShortcutInfo(
            app: WebApiApplication,
            bitmap: Bitmap
        ): ShortcutInfo = ShortcutHelper.createShortCutInfo(bitmap, app)

        /**
         * The icon size comes from ShortcutHelper.getWidgetIconSize for the activity. The loaded
         * bitmap is mapped to a ShortcutInfo; addToHomeScreen wraps this call in Single.defer so
         * it runs on the io scheduler when subscribed.
         */
        private fun loadShortcutIcon(
            app: WebApiApplication,
            activity: Activity
        ): SingleSource<ShortcutInfo> {
            val url = app.icon.getImageByWidth(ShortcutHelper.getWidgetIconSize(activity)).url
            return superappImage.loader.loadBitmap(url).map {
                createShortcutInfo(app, it)
            }
        }
    }
}
