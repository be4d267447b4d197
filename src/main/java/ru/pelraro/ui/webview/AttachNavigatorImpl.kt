package ru.pelraro.ui.webview

import android.app.Activity

/**
 * Opens the attachments that portal routes ask for, from the activity it was made with.
 */
class AttachNavigatorImpl(val activity: Activity?)
