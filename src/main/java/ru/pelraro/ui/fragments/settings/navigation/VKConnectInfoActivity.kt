package ru.pelraro.ui.fragments.settings.navigation

import android.os.Bundle
import android.widget.Button
import com.my.mail.R
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

/**
 * Tells about VK Connect when the VK app is not installed, and offers to install it from the store.
 */
class VKConnectInfoActivity : BaseSettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vk_connect_info_activity)
        findViewById<Button>(R.id.vk_connect_info_install).setOnClickListener {
            startActivity(PlayMarketIntentCreator(this).createIntent(VK_MARKET_URL))
            finish()
        }
    }

    private companion object {
        const val VK_MARKET_URL = "market://details?id=com.vkontakte.android"
    }
}
