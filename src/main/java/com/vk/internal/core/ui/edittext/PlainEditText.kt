/*
 * Makes paste in an AppCompat edit text insert plain text only, by intercepting the context menu
 * paste action. On Marshmallow and later the action is swapped for the system paste-as-plain-text
 * action; on earlier versions the clipboard is rewritten as plain text before the normal paste
 * runs.
 */
package com.vk.internal.core.ui.edittext

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatEditText
import com.vk.core.util.OsUtil

open class PlainEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    @SuppressLint("NewApi")
    override fun onTextContextMenuItem(id: Int): Boolean {
        var mutId = id

        if (id == android.R.id.paste) {
            if (OsUtil.isAtLeastMarshmallow()) {
                // pasteAsPlainText exists from API 23, so this check guards the NewApi
                // suppression.
                mutId = android.R.id.pasteAsPlainText
            } else {
                // Replace the clipboard content with its plain-text form before pasting
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Clipboard reads are wrapped so that a thrown exception becomes null and skips
                // the rewrite.
                val clip: ClipData? = runCatching { clipboard.primaryClip }.getOrNull()
                val description: ClipDescription? = runCatching { clipboard.primaryClipDescription }.getOrNull()

                if (clip != null && description != null) {
                    val label = description.label
                    (0 until clip.itemCount).forEach {
                        val item = clip.getItemAt(it)
                        var text: CharSequence? = item.coerceToText(context)
                        // toString drops the span styling.
                        text = if (text is Spanned) text.toString() else text
                        if (text != null) {
                            // Keeps the original label; each item with text replaces the clip in
                            // turn.
                            clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
                        }
                    }
                }
            }
        }
        return super.onTextContextMenuItem(mutId)
    }

}
