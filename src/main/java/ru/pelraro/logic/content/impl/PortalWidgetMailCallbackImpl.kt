/*
 * Answers the portal widget's requests for mail data and turns its button presses into activity
 * launches. Account data is read from CommonDataManager, and errors are reported through a named
 * asserter. Each launch uses the application context and adds FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when starting an activity from outside an activity. Each launch also adds
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import android.content.Intent
import com.my.mail.R
import ru.pelraro.imageloader.AvatarUrlCreator
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.PortalWidgetMailCallback
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.asserter.Assertions
import ru.pelraro.util.asserter.Descriptions
import ru.pelraro.utils.Locator

class PortalWidgetMailCallbackImpl(
    private val applicationContext: Context,
    private val avatarUrlCreator: AvatarUrlCreator,
    private val dataManager: CommonDataManager
) : PortalWidgetMailCallback {

    override fun getAccounts(): List<PortalWidgetMailAccountData> {
        // The result holds one entry per mailbox profile, in the order the data manager returns
        // them. If there are no profiles, the list is empty.
        val accounts = dataManager.mailboxProfiles
        val result: MutableList<PortalWidgetMailAccountData> = mutableListOf()
        // Full name, unread inbox count and blocked flag are looked up separately by login. The
        // avatar URL is requested with null as the second argument and a pixel size read from the
        // default avatar dimension resource.
        accounts.forEach { account ->
            result.add(PortalWidgetMailAccountData(
                login = account.login,
                name = dataManager.getAccountFullName(account.login),
                avatarUrl = avatarUrlCreator.getAvatarUrl(
                    account.login,
                    null,
                    applicationContext.resources.getDimensionPixelSize(R.dimen.default_avatar_size)
                ),
                unreadInbox = dataManager.getUnreadCountForFolder(account.login),
                blocked = dataManager.isAccountBlocked(account.login)
            ))
        }
        return result
    }

    override fun openMessagesFolder(accountLogin: String) {
        // The intent comes from the Navigator found through Locator and is keyed by the
        // open-messages-folder action string resource.
        val navigationIntent = Locator.from(applicationContext)
            .locate(Navigator::class.java)
            .createIntent(R.string.action_open_messages_folder)
        navigationIntent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP))
        navigationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The target account is passed as a login under the "account" extra key.
        navigationIntent.putExtra("account", accountLogin)
        applicationContext.startActivity(navigationIntent)
    }

    override fun logWidgetError(log: String) {
        // The asserter is fetched by name on every call. The failure description combines the
        // widget's log text with details taken from the application context.
        val widgetAsserter = Assertions.getAsserter(applicationContext, "WidgetAsserter")
        widgetAsserter.fail(
                "Catch error in widget",
                Descriptions.combine(
                        Descriptions.text(log),
                        Descriptions.fromContext(applicationContext)
                )
        )
    }

    override fun onMailToMyselfClicked() {
        val intent = createIntent(
            Intent.ACTION_SEND,
            SharingActivity::class.java
        )
        // The only recipient is the login of the current mailbox profile, so a profile must be set
        // before this runs.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(dataManager.mailboxContext.profile!!.login))
        // The compose screen is tagged as opened in the OTHER way.
        WriteActivity.putWayToOpen(intent, WayToOpenNewEmail.OTHER)
        applicationContext.startActivity(intent)
    }

    override fun onNewEmailClicked() {
        // The plain compose screen is opened with the new-mail action and no recipient.
        val intent = WriteActivity.makeIntent(applicationContext, R.string.action_new_mail)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(intent)
    }

    override fun onSignInClicked() {
        // Signing in starts the splash screen activity and passes no extras.
        val intent = Intent(applicationContext, SplashScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(intent)
    }

    /**
     * The intent is built through WriteActivity.makeIntent with the given action. setClass then
     * retargets it to componentClass, so the action is delivered to that activity instead.
     */
    private fun createIntent(action: String, componentClass: Class<*>): Intent {
        val intent = WriteActivity.makeIntent(applicationContext, action)
        intent.setClass(applicationContext, componentClass)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
