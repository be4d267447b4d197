/*
 * Opens the calls screen and builds its content in code from intent extras. The two start methods
 * write the extras, and onCreate reads them back under the same private keys. Each non-blank name
 * or email, and any last-seen text, becomes one TextView line in a vertical layout. The source and
 * the video flag go only to the log.
 */
package ru.pelraro.calls.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.my.mail.R
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The calls screen: with no callee it shows the calls section's name; with one (from a contact card) it
 * shows whom the call is for, with the last-seen line when known.
 */
@LogConfig(logLevel = Level.D, logTag = "CallsActivity")
class CallsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = intent.getStringExtra(EXTRA_EMAIL)
        val name = intent.getStringExtra(EXTRA_NAME)
        val lastSeen = intent.getStringExtra(EXTRA_LAST_SEEN)
        // A missing video extra reads as false, which is what the no-argument start leaves.
        val video = intent.getBooleanExtra(EXTRA_VIDEO, false)
        LOG.d("open from ${intent.getStringExtra(EXTRA_SOURCE)}, video = $video")
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // A blank name or email is dropped, but last-seen text is shown as given, even if blank.
        // With no line left, the screen shows the option_videocalls string instead. For example,
        // name null, email "a@b" and lastSeen null give the single line "a@b".
        listOfNotNull(name?.takeIf { it.isNotBlank() }, email?.takeIf { it.isNotBlank() }, lastSeen)
            .ifEmpty { listOf(getString(R.string.option_videocalls)) }
            .forEach { line -> content.addView(TextView(this).apply { text = line }) }
        setContentView(content)
    }

    companion object {
        private val LOG = Log.getLog(CallsActivity::class.java)
        private const val EXTRA_EMAIL = "extra_email"
        private const val EXTRA_NAME = "extra_name"
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_LAST_SEEN = "extra_last_seen"
        private const val EXTRA_LAST_SEEN_CLIENT = "extra_last_seen_client"
        private const val EXTRA_VIDEO = "extra_video"

        /**
         * Puts no extras, so onCreate falls back to the single section-name line.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CallsActivity::class.java))
        }

        /**
         * Opens the screen for a call to [email] ([withVideo] for a video call); [source] names the
         * screen it came from.
         */
        @JvmStatic
        fun start(
            context: Context,
            email: String,
            name: String?,
            source: String,
            lastSeenText: String?,
            lastSeenClient: String?,
            withVideo: Boolean
        ) {
            // A null name or last-seen value is put as a null extra, which getStringExtra reads
            // back as null, so onCreate leaves that line out.
            context.startActivity(
                Intent(context, CallsActivity::class.java)
                    .putExtra(EXTRA_EMAIL, email)
                    .putExtra(EXTRA_NAME, name)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_LAST_SEEN, lastSeenText)
                    .putExtra(EXTRA_LAST_SEEN_CLIENT, lastSeenClient)
                    .putExtra(EXTRA_VIDEO, withVideo)
            )
        }
    }
}
