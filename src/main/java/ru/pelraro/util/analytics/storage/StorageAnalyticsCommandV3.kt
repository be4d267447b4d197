/*
 * On the DATABASE executor, walks the databases, files and cache directories to total their bytes.
 * It adds the usable space of the files directory and logs all four as the "StorageAnalytics"
 * event.
 */
package ru.pelraro.util.analytics.storage

import android.content.Context
import java.io.File
import ru.pelraro.MailAppHost
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Sends how much storage the application takes: its databases, files and cache, in bytes, and
 * the free space of the data partition.
 */
class StorageAnalyticsCommandV3(context: Context) : Command<Context, CommandStatus<*>>(context.applicationContext) {

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        // params is the application context set in the constructor, and the MailAppHost cast below
        // relies on that.
        val context = params
        // The parent of any database path is the databases directory. The name "any" only serves
        // to reach it.
        val databases = context.getDatabasePath("any").parentFile
        val event = mapOf(
            "databases" to sizeOf(databases).toString(),
            "files" to sizeOf(context.filesDir).toString(),
            "cache" to sizeOf(context.cacheDir).toString(),
            "free" to context.filesDir.usableSpace.toString()
        )
        (context as MailAppHost).analyticsLogger.logEvent("StorageAnalytics", event)
        return CommandStatus.OK<Any>()
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("DATABASE")

    /**
     * Sums file lengths recursively, so a 2-byte file and a 3-byte file in a directory give 5. A
     * missing path, or a directory that listFiles cannot read, counts as 0.
     */
    private fun sizeOf(file: File?): Long = when {
        file == null || !file.exists() -> 0L
        file.isFile -> file.length()
        else -> file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }
}
