/*
 * For a signed-in parent account, this command group collects one account Bundle per child
 * mailbox. It first fetches the user's data, then the list of child accounts, then an auth form
 * for each child not already on the device, and then runs an OAuth exchange for each form. Each
 * stage is started from onExecuteCommand when the previous sub-command finishes with an OK status.
 * Children are tracked in childAuthMap by email, and successful exchanges are appended to
 * resultBundles. Once no commands remain, the group result is set to OK with those bundles.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.ChildboxAuthCommand
import ru.pelraro.data.cmd.server.ChildboxListCommand
import ru.pelraro.data.cmd.server.GetUserDataCommand
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand
import ru.pelraro.data.cmd.server.GolangUserShortCommand
import ru.pelraro.data.cmd.server.OAuthChildCommand
import ru.pelraro.data.cmd.server.UserShortCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "GetChildAccountsCmd", logLevel = Level.D)
class GetChildAccountsCmd(private val context: Context, private val mailboxContext: MailboxContext) : CommandGroup() {

    /**
     * Pairs a child account from the server list with its OAuth outcome. equals and hashCode use
     * only childAccount, so two entries for the same child are equal whatever their result holds.
     */
    class ChildAuthData(val childAccount: ChildboxListCommand.ChildrenAccount) {
        /**
         * Stays null until an OAuthChildCommand succeeds with this child's email.
         */
        var result: OAuthChildCommand.Result? = null

        override fun hashCode(): Int {
            return childAccount.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            when {
                this === other -> return true
                other !is ChildAuthData -> return false
                childAccount != other.childAccount -> return false

            }
            return true
        }

        override fun toString(): String {
            return "ChildAuthData(childAccount=$childAccount)"
        }
    }

    private val accountManager = Authenticator.getAccountManagerWrapper(context.applicationContext)
    private val dataManager = CommonDataManager.getInstance(context)
    /**
     * Keyed by the email exactly as it appears in the child list. Later lookups use the email in
     * the OAuth result, and a map lookup needs an exact match.
     */
    private var childAuthMap: MutableMap<String, ChildAuthData> = HashMap()
    /**
     * Holds one Bundle per successful OAuth exchange whose email was found in childAuthMap. The
     * whole list becomes the group's result.
     */
    private var resultBundles = ArrayList<Bundle>()

    /**
     * The configuration is read on each access, but this getter is only used once, in init, to
     * pick the user-data command.
     */
    private val isGolangUserDataEnabled: Boolean
        get() = ConfigurationRepository.from(context).configuration.isGolangUserShortEnabled

    init {
        // Both branches produce a command whose OK data type has an isParent flag.
        // onExecuteCommand checks for either type.
        val getMainAuthInfo = if (isGolangUserDataEnabled) {
            GolangUserShortCommand(
                    context,
                    GolangGetUserDataCommand.Params(
                            mailboxContext,
                            dataManager
                    )
            )
        } else {
            UserShortCommand(
                    context,
                    GetUserDataCommand.Params(
                            mailboxContext,
                            dataManager
                    )
            )
        }

        val executeAuthCmd = AuthorizedCommandImpl.create(
                context,
                MailboxContextUtil.getAccountLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext),
                getMainAuthInfo
        )

        // If the profile is missing or unauthorized, nothing is queued, so no child list is ever
        // requested.
        if (mailboxContext.profile != null
                && !MailboxProfile.isUnauthorized(mailboxContext.profile!!.login, accountManager, context)) {
            addCommand(executeAuthCmd)
        }
    }

    private fun requestChildList() {
        addCommand(ChildboxListCommand(context, ServerCommandEmailParams(
                MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                MailboxContextUtil.getFolderState(mailboxContext))))
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R {
        // The superclass runs the sub-command first. The checks below then read its finished
        // result and may queue further commands.
        val echo = super.onExecuteCommand(command, selector)

        if (command is AuthorizedCommandImpl) {
            val result = command.result
            if (result is CommandStatus.OK<*>) {
                val data = result.data
                // Only a parent account moves on to the child-list stage. For a non-parent
                // account, no more commands are added and the group finishes with an empty bundle
                // list.
                if (data is UserShortCommand.UserData && data.isParent) {
                    requestChildList()
                }
                if (data is GolangUserShortCommand.UserData && data.isParent) {
                    requestChildList()
                }
            }
        }

        if (command is ChildboxListCommand) {
            val result = command.result
            if (result is CommandStatus.OK<*>) {
                val data = result.data as List<ChildboxListCommand.ChildrenAccount>
                for (account in data) {
                    // Children whose email matches an existing local profile, ignoring case, get
                    // no map entry and no auth request.
                    if (!hasAccountWithEmail(account.email)) {
                        childAuthMap[account.email] = ChildAuthData(account)
                        addCommand(ChildboxAuthCommand(context, ChildboxAuthCommand.Params(
                                MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                                MailboxContextUtil.getFolderState(mailboxContext),
                                account.email)))
                    }
                }
            }
        }

        if (command is ChildboxAuthCommand) {
            val result = command.result
            if (result is CommandStatus.OK<*>) {
                val childAuthList = result.data as List<ChildboxAuthCommand.ChildAuth>
                for (childAuth in childAuthList) {
                    // The HTML form is reduced to plain text. On API 24 and above the compact mode
                    // is used; older versions fall back to the one-argument overload.
                    val generatedHtmlForm = (
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            Html.fromHtml(childAuth.htmlForm, Html.FROM_HTML_MODE_COMPACT)
                        else
                            Html.fromHtml(childAuth.htmlForm)
                    ).toString()
                    // The same converted text goes both into the params and as a separate
                    // constructor argument.
                    addCommand(OAuthChildCommand(
                            context,
                            OAuthChildCommand.Params(
                                    context,
                                    generatedHtmlForm,
                                    MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                                    MailboxContextUtil.getFolderState(mailboxContext)
                            ),
                            generatedHtmlForm))
                }
            }
        }

        if (command is OAuthChildCommand) {
            val result = command.result
            if (result is CommandStatus.OK<*>) {
                val data = result.data as OAuthChildCommand.Result

                // set auth result to the existing data about the child account
                childAuthMap[data.email]?.result = data

                // An OAuth result whose email is not in the map adds no bundle and returns here,
                // after running the same completion check as below.
                val childAuthData = childAuthMap[data.email] ?: return echo.also {
                    if (!hasMoreCommands()) {
                        setResult(CommandStatus.OK(resultBundles))
                    }
                }
                // Builds the account description for this child: its email as the account name, a
                // null password, the default account type, HTTP transport, its names, the OAuth
                // tokens, and the parent's login.
                val userData = Bundle().apply {
                    putString("authAccount", childAuthData.childAccount.email)
                    putString("password", null)
                    putString("mailru_accountType", Authenticator.Type.DEFAULT.toString())
                    putString("extra_transport", MailboxProfile.TransportType.HTTP.toString())
                    putString("account_key_first_name", childAuthData.childAccount.firstName)
                    putString("account_key_last_name", childAuthData.childAccount.lastName)
                    putString("ru.pelraro.oauth2.access", childAuthData.result?.accessToken)
                    putString("ru.pelraro.oauth2.refresh", childAuthData.result?.refreshToken)
                    // Falls back to 0 when no result is attached.
                    putLong("access_token_expired_time", childAuthData.result?.expiredTime ?: 0L)
                    putString("account_key_parent_account_name", mailboxContext.profile!!.login)
                }

                resultBundles.add(userData)
            }
        }

        // This runs after every sub-command. Because each stage adds its follow-up commands before
        // reaching this point, the result is set only when the last queued command has finished.
        if (!hasMoreCommands()) {
            setResult(CommandStatus.OK(resultBundles))
        }

        return echo
    }

    /**
     * Compares lowercased strings using the default locale against every stored profile. For
     * example, a login "Anna" and an email "anna" match.
     */
    fun hasAccountWithEmail(email: String): Boolean {
        val hasAccount = dataManager.allProfiles
                .map { mailboxProfile -> mailboxProfile.getLogin().toLowerCase(Locale.getDefault()) }
                .any { login -> login == email.toLowerCase(Locale.getDefault()) }

        return hasAccount
    }
}
