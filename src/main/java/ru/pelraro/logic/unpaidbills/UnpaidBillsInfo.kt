package ru.pelraro.logic.unpaidbills

/**
 * Unpaid bills of an account: the subscriptions among them (when known) and all of them.
 */
data class UnpaidBillsInfo(val subscriptions: PaidEntity?, val totalBills: PaidEntity) {

    /**
     * A count and the text shown for it ("5", or "99+" when capped).
     */
    data class PaidEntity(val count: Int, val text: String)
}
