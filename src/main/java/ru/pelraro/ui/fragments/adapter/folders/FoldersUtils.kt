/*
 * Maps a mail folder to what the folder list shows for it: an icon resource, a start padding that
 * grows with nesting depth, and a string tag stored on the row view. Each mapping checks the
 * folder against ContextualMailBoxFolder in turn, and the first match wins, so branch order
 * decides the result for a folder that fits several kinds. The functions keep no state.
 */
package ru.pelraro.ui.fragments.adapter.folders

import android.content.res.Resources
import android.view.View
import com.my.mail.R
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailBoxFolderEntry

fun <T : MailBoxFolderEntry> getFolderIconRes(folder: T): Int = when {
    // An access-restricted folder shows the lock icon whatever its kind, because this check comes
    // first.
    folder.isAccessRestricted() -> R.drawable.leeloo_ic_folder_lock
    ContextualMailBoxFolder.isIncoming(folder) -> R.drawable.leeloo_ic_folder_inbox
    ContextualMailBoxFolder.isSpam(folder) -> R.drawable.leeloo_ic_folder_spam
    ContextualMailBoxFolder.isSent(folder) -> R.drawable.leeloo_ic_folder_sent
    ContextualMailBoxFolder.isDraft(folder) -> R.drawable.leeloo_ic_folder_drafts
    ContextualMailBoxFolder.isTrash(folder) -> R.drawable.leeloo_ic_folder_trash
    // All-mail and archive folders share one icon.
    ContextualMailBoxFolder.isAllMail(folder) || ContextualMailBoxFolder.isArchiveFolder(folder) -> R.drawable.leeloo_ic_folder_archive
    ContextualMailBoxFolder.isVirtualFlagged(folder) -> R.drawable.leeloo_ic_folder_flagged
    ContextualMailBoxFolder.isVirtualUnread(folder) -> R.drawable.leeloo_ic_folder_unread
    ContextualMailBoxFolder.isVirtualWithAttachments(folder) -> R.drawable.leeloo_ic_folder_attachments
    ContextualMailBoxFolder.isDiscounts(folder) -> R.drawable.ic_folder_discounts
    ContextualMailBoxFolder.isMailings(folder) -> R.drawable.leeloo_ic_folder_mailings
    ContextualMailBoxFolder.isSocials(folder) -> R.drawable.leeloo_ic_folder_users
    ContextualMailBoxFolder.isOutbox(folder) -> R.drawable.leeloo_ic_folder_outbox
    ContextualMailBoxFolder.isToMyself(folder) -> R.drawable.leeloo_ic_folder_to_myself
    ContextualMailBoxFolder.isNews(folder) -> R.drawable.leeloo_ic_folder_news
    ContextualMailBoxFolder.isOfficialNews(folder) -> R.drawable.ic_official_metathread
    else -> R.drawable.leeloo_ic_folder
}

/**
 * Returns the dialog padding plus one subfolder padding per nesting level, with the level capped
 * at maxNestingFoldersLevel.
 */
fun getNestingPadding(resources: Resources, maxNestingFoldersLevel: Int, folderNestingLevel: Int): Int {
    val startPadding = resources.getDimensionPixelSize(R.dimen.dialog_padding)
    // Example: level 5 with a cap of 2 gives dialog_padding + 2 * subfolder_padding; the subfolder
    // dimension is cut to whole pixels before multiplying.
    val nestingPadding = folderNestingLevel.coerceAtMost(maxNestingFoldersLevel) *
            resources.getDimension(R.dimen.subfolder_padding).toInt()
    return startPadding + nestingPadding
}

/**
 * Only nine folder kinds get their own tag under folder_tag_key; archive, outbox and every other
 * folder get the usual-folder tag, and access restriction is not checked here.
 */
fun <T : MailBoxFolderEntry> setFolderTag(folder: T, v: View) {
    v.setTag(
        R.id.folder_tag_key,
        v.resources.getString(
            when {
                ContextualMailBoxFolder.isIncoming(folder) -> R.string.tag_inbox_folder
                ContextualMailBoxFolder.isDraft(folder) -> R.string.tag_drafts_folder
                ContextualMailBoxFolder.isSent(folder) -> R.string.tag_sent_folder
                ContextualMailBoxFolder.isSpam(folder) -> R.string.tag_spam_folder
                ContextualMailBoxFolder.isTrash(folder) -> R.string.tag_trash_folder
                ContextualMailBoxFolder.isAllMail(folder) -> R.string.tag_all_mail_folder
                ContextualMailBoxFolder.isVirtualFlagged(folder) -> R.string.tag_flagged_folder
                ContextualMailBoxFolder.isVirtualUnread(folder) -> R.string.tag_unread_folder
                ContextualMailBoxFolder.isVirtualWithAttachments(folder) -> R.string.tag_with_attachments_folder
                else -> R.string.tag_usual_folder
            }
        )
    )
}
