// Stand-in for the myTracker SDK (com.my.tracker, not served): builds an AdEvent.
package com.my.tracker.ads;

public final class AdEventBuilder {

    private final int type;
    private final int network;
    private final double value;
    private final String currency;
    private String placementId;
    private String source;
    private String format;

    private AdEventBuilder(int type, int network, double value, String currency) {
        this.type = type;
        this.network = network;
        this.value = value;
        this.currency = currency;
    }

    public static AdEventBuilder newImpressionBuilder(int network) {
        return new AdEventBuilder(AdEvent.TYPE_IMPRESSION, network, 0, null);
    }

    public static AdEventBuilder newClickBuilder(int network) {
        return new AdEventBuilder(AdEvent.TYPE_CLICK, network, 0, null);
    }

    public static AdEventBuilder newRevenueBuilder(int network, float value, String currency) {
        return new AdEventBuilder(AdEvent.TYPE_REVENUE, network, value, currency);
    }

    public AdEventBuilder withPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdEventBuilder withSource(String source) {
        this.source = source;
        return this;
    }

    public AdEventBuilder withAdFormat(String format) {
        this.format = format;
        return this;
    }

    public AdEvent build() {
        return new AdEvent(type, network, value, currency, placementId, source, format);
    }
}
