package ru.pelraro.ui.fragments.settings.security.vkbind

import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.march.viewmodel.ViewModel
import javax.inject.Inject

@HiltViewModel
class VkBindViewModel @Inject constructor(
    private val interactor: VkBindInteractor
) : ViewModel<VkBindViewModel.View>() {

    private val bindAvailable = MutableStateFlow(interactor.isBindAvailable())

    override fun bind(consumer: FlowConsumer<View>) {
        consumer.collect(bindAvailable) { available -> showBindBlock(available) }
    }

    interface View {
        fun showBindBlock(visible: Boolean)
    }
}
