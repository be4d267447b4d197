package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate

/**
 * Shows the taxi plate over a letter that names a taxi address in a locale that a taxi configuration
 * serves. The screen's taxi delegate resolves the address and shows the plate once it is resolved.
 */
class TaxiMutation(priority: Int, host: MailViewMutationHost) : Mutation(priority, host) {

    override fun isApplicable(): Boolean {
        val context = host.getContext() ?: return false
        val metaTaxi = host.getMessageContent()?.getMetaTaxi() ?: return false
        return TaxiDelegate.getConfigs(context, metaTaxi).isNotEmpty()
    }

    override fun apply() {
        val container = platesContainer() ?: return
        val metaTaxi = host.getMessageContent()?.getMetaTaxi() ?: return
        host.getTaxiDelegate().showPlate(container, metaTaxi)
    }

    override fun remove() {
        host.getTaxiDelegate().removePlate()
    }
}
