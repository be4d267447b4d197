package ru.pelraro.ui.fragments.adapter

import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Answers a letter with one of its smart replies: a chosen reply opens the reply screen with the
 * reply's text. Replies are taken only once the suggestions and the letter are both ready.
 */
@LogConfig(logTag = "SmartReplyActionDelegate")
class SmartReplyActionDelegate<T : Fragment>(
    private val fragment: T,
    val mailMessageId: String,
    private val headerInfo: HeaderInfo? = null
) {

    constructor(fragment: T, headerInfo: HeaderInfo) : this(fragment, headerInfo.mailMessageId, headerInfo)

    private var sender: String? = null
    private var ready = false

    fun setSender(sender: String?) {
        this.sender = sender
    }

    fun updateState(smartReplyReady: Boolean, renderReady: Boolean) {
        ready = smartReplyReady && renderReady
    }

    fun isReady(): Boolean = ready

    fun getSender(): String? = sender

    fun onSmartReplyClicked(text: String) {
        val context = fragment.context ?: return
        if (!ready) {
            LOG.d("Smart reply for $mailMessageId is not ready")
            return
        }
        val intent = WriteActivity.createIntent(context, R.string.action_reply)
            .putExtra("reply_all", false)
            .putExtra(Intent.EXTRA_TEXT, text)
        // The letter answered, as the reply button passes it (a delegate made from an id alone has none).
        headerInfo?.let { intent.putExtra("extra_new_mail_params", NewMailParameters.Builder().setHeaderInfo(it).build() as Parcelable) }
        fragment.startActivity(intent)
    }

    companion object {
        private val LOG = Log.getLog(SmartReplyActionDelegate::class.java)
    }
}
