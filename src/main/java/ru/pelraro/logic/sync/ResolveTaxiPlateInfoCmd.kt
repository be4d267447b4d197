/*
 * Command that geocodes a readable address into at most one Address. It wraps that address's first
 * line and coordinates in a Result, together with the given package map.
 */
package ru.pelraro.logic.sync

import android.content.Context
import android.location.Geocoder
import java.util.LinkedHashMap
import java.util.Locale
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Resolves the address of a letter's taxi plate with the geocoder; an address the geocoder does
 * not know gives an unresolved result.
 */
@LogConfig(logTag = "ResolveTaxiPlateInfoCmd")
class ResolveTaxiPlateInfoCmd(
    private val mailboxContext: MailboxContext,
    private val messageId: String,
    private val context: Context,
    private val readableAddress: String?,
    private val locale: String?,
    private val packages: LinkedHashMap<String, Boolean>
) : Command<String, Result>(messageId) {

    override fun onExecute(selector: ExecutorSelector): Result {
        // With no address text, or no geocoder backend on the device, the lookup is skipped and
        // the address stays null.
        val address = readableAddress?.takeIf { Geocoder.isPresent() }?.let {
            try {
                // A language tag such as "ru-RU" picks the geocoder's locale. Without one, the
                // device default is used.
                val geocoder = Geocoder(context, locale?.let { tag -> Locale.forLanguageTag(tag) } ?: Locale.getDefault())
                @Suppress("DEPRECATION")
                geocoder.getFromLocationName(it, 1)?.firstOrNull()
            } catch (e: Exception) {
                // A thrown lookup error is logged and then handled like an unknown address.
                log.w("Address of $messageId not resolved", e)
                null
            }
        }
        // An unresolved lookup yields a null address line and coordinates of 0.0, 0.0.
        return Result(address?.getAddressLine(0), address?.latitude ?: 0.0, address?.longitude ?: 0.0, packages)
    }

    companion object {
        private val log = Log.getLog(ResolveTaxiPlateInfoCmd::class.java)
    }
}
