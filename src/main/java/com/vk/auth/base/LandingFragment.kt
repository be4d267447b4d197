package com.vk.auth.base

import android.os.Bundle
import android.view.View
import com.vk.auth.internal.AuthLibBridge

/** The first screen of the flow: it shows the client's landing logo as the UI manager wants it. */
abstract class LandingFragment<P : BaseAuthPresenter<*>> : BaseAuthFragment<P>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clientIconView?.let { AuthLibBridge.config.uiManager.updateLandingLogo(it) }
    }
}
