package ru.pelraro.ui.fragments.mailbox

/**
 * Edit mode of the letters of one thread.
 */
class EditModeMailsInThreadController(fragment: MailsAbstractFragment) : CommonEditModeController(fragment)
