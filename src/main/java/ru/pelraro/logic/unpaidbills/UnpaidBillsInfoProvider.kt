/*
 * Turns the stored unpaid-bill counts for a login into display entities, capping each count at its
 * configured maximum. A count above its limit becomes the limit with a trailing plus: with a limit
 * of 99, a real count of 150 gives (99, "99+"), while 42 gives (42, "42").
 */
package ru.pelraro.logic.unpaidbills

import ru.pelraro.config.Configuration

class UnpaidBillsInfoProvider(private val storage: UnpaidBillsStorage, private val configuration: Configuration) {

    private fun createTotalBillsEntity(realCount: Int): UnpaidBillsInfo.PaidEntity {
        val maxCount = configuration.unpaidBillsConfig.maxTotalBillsCount
        // A count equal to the maximum is not above it, so it stays exact.
        return if (realCount > maxCount) createCappedEntity(maxCount) else createExactEntity(realCount)
    }

    private fun createSubscriptionEntity(realCount: Int): UnpaidBillsInfo.PaidEntity {
        val maxCount = configuration.unpaidBillsConfig.maxSubscriptionCount
        return if (realCount > maxCount) createCappedEntity(maxCount) else createExactEntity(realCount)
    }

    private fun createExactEntity(count: Int): UnpaidBillsInfo.PaidEntity =
            UnpaidBillsInfo.PaidEntity(count, count.toString())

    private fun createCappedEntity(count: Int): UnpaidBillsInfo.PaidEntity =
            UnpaidBillsInfo.PaidEntity(count, "$count+")

    fun getUnpaidBillsInfo(login: String): UnpaidBillsInfo? {
        val totalCount = storage.getSubscriptionCount(login)
        val totalBillsCount = storage.getTotalBillsCount(login)
        // -1 means that the count is unknown
        return if (totalBillsCount != -1) {
            val totalBills = createTotalBillsEntity(totalBillsCount)
            val subscriptionCount = if (totalCount != -1) createSubscriptionEntity(totalCount) else null
            UnpaidBillsInfo(subscriptionCount, totalBills)
        } else null
    }
}
