package ru.pelraro.ui.fragments.settings.security.vkbind

import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.ViewModel
import javax.inject.Inject

/**
 * The "bind VK ID" block: whether it is offered, the VK ID the account is bound to, and the bind.
 * Without a VK user on the device the bind asks for the com.vk sign-in first and follows it.
 */
@HiltViewModel
class VkBindViewModel @Inject constructor(
    private val interactor: VkBindInteractor
) : ViewModel<VkBindViewModel.View>(), VkClientAuthCallback {

    private val bindAvailable = MutableStateFlow(interactor.isBindAvailable())

    /** The name of the bound VK ID, "" when none; null until the server has told. */
    private val boundName = MutableStateFlow<String?>(null)
    private val vkSignIn = MutableEventFlow<Unit>()
    private val bindFailed = MutableEventFlow<Unit>()

    init {
        if (bindAvailable.value) {
            execute { interactor.loadBoundName().onSuccess { boundName.value = it } }
        }
    }

    override fun bind(consumer: FlowConsumer<View>) {
        consumer.collect(bindAvailable) { available -> showBindBlock(available) }
        consumer.collect(boundName) { name -> name?.let { showBindState(it) } }
        consumer.collect(vkSignIn) { openVkSignIn() }
        consumer.collect(bindFailed) { showBindError() }
    }

    fun onBindClicked() {
        if (interactor.hasVkSession()) {
            bindAccount()
        } else {
            VkClientAuthLib.addAuthCallback(this)
            vkSignIn.value = Unit
        }
    }

    private fun bindAccount() = execute {
        interactor.bind().onSuccess { boundName.value = it }.onFailure { bindFailed.value = Unit }
    }

    override fun onAuth(authResult: AuthResult) {
        VkClientAuthLib.removeAuthCallback(this)
        bindAccount()
    }

    override fun onCancel() {
        VkClientAuthLib.removeAuthCallback(this)
    }

    override fun onCleared() {
        VkClientAuthLib.removeAuthCallback(this)
        super.onCleared()
    }

    interface View {
        fun showBindBlock(visible: Boolean)

        /** The account is bound to the VK ID of [name]; not bound when it is empty. */
        fun showBindState(name: String)

        fun openVkSignIn()

        fun showBindError()
    }
}
