package ru.pelraro.ui.portal.presenter

/**
 * Logic of the portal host: it forwards auth failures to the error delegate and routes the deep
 * links of the mail app into the portal. It has nothing for the activity to call.
 */
interface MailPortalPresenter
