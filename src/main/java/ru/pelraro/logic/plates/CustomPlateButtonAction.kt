/*
 * Maps each action a custom plate button can carry to the code that runs when the button is
 * tapped. Each enum constant overrides execute with its own body and receives the plate and the
 * hosting FragmentActivity. Some actions open UI through the activity's fragment manager or start
 * activities. Others call singletons or services looked up through Locator. TransportRule compares
 * button payload actions against MARK_ALL_AS_READ, so that constant is also read as data.
 */
package ru.pelraro.logic.plates

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.karma.KarmaManager
import ru.pelraro.logic.usecase.OnPremiseAppUpdater
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.portal.PortalManager
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.setup.WebComponent
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.MarkAllAsReadDialog
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.adapter.PlateStatePreference
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.ui.promosheet.PortalPromoSheet
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator
import android.content.Context

enum class CustomPlateButtonAction {
    MARK_ALL_AS_READ {
        // Reads the current folder id from CommonDataManager, counts that folder's unread messages
        // and saves the plate's state. It then shows a confirmation dialog built from the folder
        // id, plate and count, tagged with RequestCode.MARK_ALL_AS_READ.
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            val dataManager = CommonDataManager.getInstance(activity)
            val folderId = dataManager.foldersManager.currentFolderId
            val unreadCount = countUnread(dataManager, folderId)
            PlateStatePreference(activity.applicationContext, plate.id).saveState()
            val dialog: ResultReceiverDialog = MarkAllAsReadDialog.newInstance(folderId, plate, unreadCount)
            dialog.setRequestCode(RequestCode.MARK_ALL_AS_READ)
            // commitAllowingStateLoss lets the add go through after the activity has saved its
            // state instead of throwing, but the dialog is then lost if that state is restored.
            // The tag names the dialog in the fragment manager.
            fm.beginTransaction().add(dialog, TAG_MARK_ALL_AS_READ).commitAllowingStateLoss()
        }

        private fun countUnread(dataManager: CommonDataManager, folderId: Long): Int {
            val folder = dataManager.mailCache.folderCache.getFolder(folderId)
            // Returns 0 when the folder is missing from the cache, so the dialog still opens, with
            // a zero count.
            return folder?.unreadMessagesCount ?: 0
        }

        private val TAG_MARK_ALL_AS_READ: String = "mark_all_as_read_confirm"
    },
    POSTPONE {
        override fun execute(plate: Plate, activity: FragmentActivity) {

        }
    },
    ENABLE_META_THREADS {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            ThreadPreferenceActivity.enableMetaThreads(activity.applicationContext)
        }
    },
    UNSUBSCRIBE_WORST {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            KarmaManager.getInstance(activity.applicationContext).unsubscribeKarma()
        }
    },
    KEEP_NEWS_LETTER_SENDER {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            KarmaManager.getInstance(activity.applicationContext).whitelistSender()
        }
    },
    ENABLE_DARK_THEME {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val theme = DarkThemeUtils(activity)
            // The restart to the splash screen is started and the activity finished before
            // enableDarkTheme is called on the helper created above.
            restartToSplash(activity)
            theme.enableDarkTheme()
        }

        private fun restartToSplash(activity: FragmentActivity) {
            val intent = Intent(activity, SplashScreenActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK discards the existing task, so the splash
                // screen becomes the only activity in it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // The fade pair replaces the default transition between the finishing activity and the
            // splash screen.
            activity.startActivity(
                intent,
                ActivityOptionsCompat.makeCustomAnimation(
                    activity,
                    R.anim.fade_in,
                    R.anim.fade_out
                ).toBundle()
            )
            activity.finish()
        }
    },
    ENABLE_TO_MYSELF_METATHREAD {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            ThreadPreferenceActivity.enableToMyselfMetaThread(activity)
        }
    },
    PIN_APP_WIDGET {
        // The annotation only tells lint that the body targets API 26. It adds no runtime version
        // check.
        @TargetApi(Build.VERSION_CODES.O)
        override fun execute(plate: Plate, activity: FragmentActivity) {
            PortalWidget.requestPin(activity)
        }
    },
    ENABLE_UPLOAD_CONTACTS {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            // If the permission is already granted, upload is enabled at once. Otherwise it runs
            // only from the onGranted callback, and a denial enables nothing here.
            if (Permission.READ_CONTACTS.isGranted(activity)) {
                backupContacts(activity)
            } else {
                PermissionInteractorFactory(
                    activity.application,
                    InteractorObtainers.fromActivity(activity)
                ).create()
                    .request(arrayOf("android.permission.READ_CONTACTS")) {
                        onGranted { backupContacts(activity) }
                    }
            }
        }

        private fun backupContacts(context: Context) {
            // The backuper factory is looked up through Locator, and each call creates a new
            // backuper.
            val factory = Locator.locate(context, SystemContactsBackuperFactory::class.java)
            factory.create().enableUpload()
        }
    },
    UPDATE_ONPREMISE {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            OnPremiseAppUpdater(activity).startUpdate()
        }
    },
    CHOOSE_THEME {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            SettingsNavigator.openThemePicker(activity).navigate()
        }
    },
    ADD_SSL_CERTIFICATES {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            // The certificates manager is taken from WebComponent through injectProperty on the
            // application and then asked to install certificates with the activity.
            activity.application.injectProperty(WebComponent::class, WebComponent::sslCertificatesManager)
                .installCertificates(activity)
        }
    },
    ACTIVATE_PORTAL {
        override fun execute(plate: Plate, activity: FragmentActivity) {
            val portalManager = Locator.from(activity).locate(PortalManager::class.java)
            // The branches are tried in order. An already activated portal does nothing, a promo
            // that should be shown opens the promo sheet, and only otherwise is the portal
            // activated directly.
            when {
                portalManager.isActivated() -> {}
                portalManager.shouldShowPromo() -> PortalPromoSheet()
                    .also {
                        // The sheet is added to bottom_sheet_container on the back stack, so Back
                        // removes it. Plain commit throws if the activity has already saved its
                        // state.
                        activity.supportFragmentManager.beginTransaction()
                            .addToBackStack(null)
                            .add(R.id.bottom_sheet_container, it, null)
                            .commit()
                    }
                else -> {
                    portalManager.activate()
                }
            }
        }
    };

    /**
     * Each constant supplies its own body. Several of them ignore the plate argument.
     */
    abstract fun execute(plate: Plate, activity: FragmentActivity)
}
