package com.vk.superapp.api.analytics

/**
 * Holds the parameters that go with the registration statistics of the current flow: its kind,
 * where it was started and the silent auth provider. A null clears one.
 */
object RegistrationStatParamsFactory {
    @Volatile
    private var flowType: RegistrationStatFlowType? = null

    @Volatile
    private var flowSource: String? = null

    @Volatile
    private var silentAuthProviderId: String? = null

    fun setFlowType(flowType: RegistrationStatFlowType?) {
        this.flowType = flowType
    }

    fun setFlowSource(flowSource: String?) {
        this.flowSource = flowSource
    }

    fun setSilentAuthProviderId(silentAuthProviderId: String?) {
        this.silentAuthProviderId = silentAuthProviderId
    }
}
