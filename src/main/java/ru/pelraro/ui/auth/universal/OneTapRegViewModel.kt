package ru.pelraro.ui.auth.universal

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider

/**
 * The view model of the one-tap registration through VK ID on the login screen.
 */
@HiltViewModel
class OneTapRegViewModel @Inject constructor(
    private val vkSdkProvider: VkSdkProvider,
    private val urlProvider: UrlProvider
) : ViewModel<OneTapRegViewModel.View>() {

    override fun bind(consumer: FlowConsumer<View>) {}

    interface View
}
