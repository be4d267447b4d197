package ru.pelraro.ui.fragments.mailbox.mailview

import android.net.Uri
import java.io.File
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.ui.fragments.mailbox.MailPalette
import ru.pelraro.ui.fragments.view.AddressViewModel

/**
 * The data side of the letter screen: the letter's content and its body prepared for the web view,
 * its addresses, its attachments and images saved to files, and the sender's standing (muted, in
 * the address book).
 */
interface MailViewInteractor {

    /**
     * The body with the render scripts and the palette's styles added arrives in onReady.
     */
    fun appendScripts(palette: MailPalette, html: String, onReady: (String) -> Unit)

    fun loadContent(headerInfo: HeaderInfo, listener: DataManager.OnGetMessageCompleteListener)

    /**
     * Watches the stored letter of the header: onChanged gets it each time the stored letters
     * change, until endWatch.
     */
    fun watchLetter(headerInfo: HeaderInfo, onChanged: (MailMessage) -> Unit)

    fun endWatch()

    /**
     * The addresses of an address line, each time they are known better (first parsed, then with
     * their muted state).
     */
    fun loadAddresses(addresses: String, onLoaded: (List<AddressViewModel>) -> Unit)

    /**
     * Mutes or unmutes the notifications of the sender's letters; onDone when it is stored.
     */
    fun setContactMuted(address: String, muted: Boolean, onDone: () -> Unit)

    fun checkInAddressBook(email: String, onChecked: (exists: Boolean) -> Unit)

    /**
     * Downloads the attachments of the letter into the folder of [destination]: the files arrive
     * in onLoaded, null when the server has none of them. Throws while the mailbox or the storage
     * permission is not granted.
     */
    fun downloadAttachments(
        attaches: List<AttachInformation>, login: String?, mailId: String?, destination: Uri,
        onProgress: (AttachesDownloadCmd.ProgressHolder) -> Unit, onLoaded: (List<File>?) -> Unit
    ): Cancelable

    /**
     * Copies the file to the Uri the user chose; onDone tells whether it was written.
     */
    fun saveToUri(file: File, attach: AttachInformation, destination: Uri, onDone: (Boolean) -> Unit)

    fun saveImage(url: String, login: String?, destination: Uri, name: String, onSaved: (Uri?) -> Unit)

    fun refreshAttachLinks(content: MailMessageContent, onDone: () -> Unit)

    /**
     * The folder where attachments are kept while they are opened or shared.
     */
    fun cacheDirectory(): Uri

    fun shareableUri(file: File): Uri
}
