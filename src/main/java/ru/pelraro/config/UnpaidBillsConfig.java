package ru.pelraro.config;

/**
 * The most unpaid bills and subscriptions counted exactly; larger counts are shown capped, as "N+".
 */
public class UnpaidBillsConfig {

    private final int maxTotalBillsCount;
    private final int maxSubscriptionCount;

    public UnpaidBillsConfig(int maxTotalBillsCount, int maxSubscriptionCount) {
        this.maxTotalBillsCount = maxTotalBillsCount;
        this.maxSubscriptionCount = maxSubscriptionCount;
    }

    public int getMaxTotalBillsCount() {
        return maxTotalBillsCount;
    }

    public int getMaxSubscriptionCount() {
        return maxSubscriptionCount;
    }
}
