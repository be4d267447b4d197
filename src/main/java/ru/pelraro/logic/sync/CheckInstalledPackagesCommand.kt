/*
 * Checks whether each configured package is installed, stores the answer's string form keyed by
 * the item's name, and reports that map to analytics once every item has been checked. It runs on
 * the executor registered as "IPC" and returns OK in every case, with a failed lookup treated as
 * not installed through the false default.
 */
package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.utils.safeutils.PackageManagerUtil

class CheckInstalledPackagesCommand(private val context: Context, packages: List<Configuration.PackageCheckerItem>) :
    Command<List<Configuration.PackageCheckerItem>, CommandStatus<*>>(packages) {

    // Item name to its installed state, reported to analytics
    private val statuses = HashMap<String, String>()

    val installedStatuses: Map<String, String>
        get() = statuses

    override fun onExecute(selector: ExecutorSelector?): CommandStatus<*>? {
        val packageUtil = PackageManagerUtil.from(context)
        params.forEach {
            val packageName = it.name
            val reason = packageUtil
                .isInstalled(it.packageName, 0)
                .withDefault(false)
                .execute()
            // Items that share a name overwrite each other, so the last one in the list decides
            // the reported value; the map is never cleared, so a second run keeps keys from the
            // first.
            statuses.put(packageName, "$reason")
        }
        MailAppDependencies.analytics(context).trackInstalledAppsAnalytic(installedStatuses)
        return CommandStatus.OK<Any>()
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("IPC")
    }
}
