package ru.pelraro.miniapp.repo

import android.content.Context
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ImmediateExecutor
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * Keeps the VK bind of each mail login in private preferences of the app. Reads and writes run at
 * once on the calling thread; the futures are already done when returned.
 */
class LocalBindsRepository(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The stored bind of [login], or null when there is none.
     */
    fun loadBind(login: String): ObservableFuture<BindInfo?> = run(login) {
        val vkId = prefs.getString(KEY_VK_ID + it, null)
        val vkToken = prefs.getString(KEY_VK_TOKEN + it, null)
        if (vkId != null && vkToken != null) BindInfo(it, vkId, vkToken) else null
    }

    fun saveBind(bindInfo: BindInfo): ObservableFuture<Unit> = run(bindInfo) {
        prefs.edit()
            .putString(KEY_VK_ID + it.login, it.vkId)
            .putString(KEY_VK_TOKEN + it.login, it.vkToken)
            .apply()
    }

    private fun <P, R> run(params: P, work: (P) -> R): ObservableFuture<R> =
        object : Command<P, R>(params) {
            override fun onExecute(selector: ExecutorSelector): R = work(getParams())
        }.execute(IMMEDIATE)

    companion object {
        private const val PREFS_NAME = "miniapp_binds"
        private const val KEY_VK_ID = "vk_id_"
        private const val KEY_VK_TOKEN = "vk_token_"

        private val IMMEDIATE = object : ExecutorSelector {
            override fun getExecutor(name: String?): CommandExecutor = ImmediateExecutor()
            override fun getDefaultExecutor(): CommandExecutor = ImmediateExecutor()
        }
    }
}
